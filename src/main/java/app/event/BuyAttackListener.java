/*
 * Trade behind a yes/no dialog: on OK it spends 40 gold for 4 attack, closes the dialog, updates
 * labels, shows a message, animates the NPC and refreshes status; without enough gold it shows a
 * toast and closes. A non-OK choice does nothing here.
 */
package app.event;

import app.battle.DialogCallback;
import app.battle.DialogManager;
import app.battle.GameMapScreen;
import app.cell.PlayerState;
import app.game.GameController;
import app.game.GameData;
import com.symetra.manager.GameView;

class BuyAttackListener implements DialogCallback {

	final NpcInteraction context;
	final GameMapScreen gameUI;

	BuyAttackListener(NpcInteraction context, GameMapScreen gameUI) {
		this.context = context;
		this.gameUI = gameUI;
	}

	@Override
	public void onConfirm(boolean isOkAction) {
		if (isOkAction) {
			PlayerState player = GameData.player;
			int gold = player.gold;
			// Exactly 40 gold is enough and leaves 0.
			if (gold >= 40) {
				player.gold = gold - 40;
				player.attack += 4;
				DialogManager.getInstance().close();
				gameUI.refreshStatusLabels();
				gameUI.showMessage("攻击+[4]");
				gameUI.playCellAnimation(context.currentNpc);
				GameController.getInstance().refreshStatus();
			} else {
				GameView.getInstance().showToast("您没有[40]个金币");
				DialogManager.getInstance().close();
			}
		}
	}

}
