/*
 * On OK, trades 500 gold for class tier 2, then closes the dialog, refreshes the labels and shows
 * the skill upgrade; with less gold it toasts and closes, and a cancel changes nothing.
 */
package app.event;

import app.battle.DialogCallback;
import app.battle.DialogManager;
import app.battle.GameMapScreen;
import app.cell.PlayerState;
import app.game.GameData;
import com.symetra.manager.GameView;

class GoldClassUpgradeListener implements DialogCallback {

	final GameMapScreen gameUI;

	GoldClassUpgradeListener(NpcInteraction context, GameMapScreen gameUI) {
		this.gameUI = gameUI;
	}

	@Override
	public void onConfirm(boolean isOkAction) {
		if (isOkAction) {
			PlayerState player = GameData.player;
			int gold = player.gold;
			if (gold >= 500) {
				// For example, 620 gold becomes 120.
				player.gold = gold - 500;
				player.classTier = 0x02;
				DialogManager.getInstance().close();
				gameUI.refreshStatusLabels();
				gameUI.showSkillUpgrade();
			} else {
				GameView.getInstance().showToast("您没有[500]个金币");
				DialogManager.getInstance().close();
			}
		}
	}
}
