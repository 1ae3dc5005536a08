/*
 * On OK, spends 100 experience to set the player's class tier to 3, closes the dialog, refreshes
 * labels and shows the skill upgrade; with under 100 experience it only toasts and closes.
 */
package app.event;

import app.battle.DialogCallback;
import app.battle.DialogManager;
import app.battle.GameMapScreen;
import app.cell.PlayerState;
import app.game.GameData;
import com.symetra.manager.GameView;

class ExpUpgradeListener implements DialogCallback {

	final GameMapScreen gameUI;

	ExpUpgradeListener(NpcInteraction context, GameMapScreen gameUI) {
		this.gameUI = gameUI;
	}

	@Override
	public void onConfirm(boolean isOkAction) {
		if (isOkAction) {
			PlayerState player = GameData.player;
			int exp = player.exp;
			// At exactly 100 the upgrade goes through and leaves 0 experience.
			if (exp < 100) {
				GameView.getInstance().showToast("您没有[100]经验");
				DialogManager.getInstance().close();
			} else {
				player.classTier = 0x03;
				player.exp = exp - 100;
				DialogManager.getInstance().close();
				gameUI.refreshStatusLabels();
				gameUI.showSkillUpgrade();
			}
		}
	}
}
