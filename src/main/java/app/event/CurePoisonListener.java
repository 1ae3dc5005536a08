/*
 * A dialog callback that sells a poison cure. On OK it checks the hero's status and gold in
 * GameData.player, charges the cost and clears the poison, then closes the dialog, refreshes the
 * map screen's status labels and shows a message. When the hero is not poisoned or is short of
 * gold, it shows a toast and closes the dialog.
 */
package app.event;

import app.battle.DialogCallback;
import app.battle.DialogManager;
import app.battle.GameMapScreen;
import app.cell.PlayerState;
import app.game.GameData;
import com.symetra.manager.GameView;

class CurePoisonListener implements DialogCallback {

	final NpcInteraction context;
	final GameMapScreen gameUI;

	CurePoisonListener(NpcInteraction context, GameMapScreen gameUI) {
		this.context = context;
		this.gameUI = gameUI;
	}

	@Override
	public void onConfirm(boolean isOkAction) {
		// Only the OK action counts; 200 gold cures poison (status 2 back to 0). Without poison
		// nothing is charged. Every path closes the dialog.
		if (isOkAction) {
			PlayerState player = GameData.player;
			int gold = player.gold;
			if (player.status != 2) {
				GameView.getInstance().showToast("您没有[中毒]");
				DialogManager.getInstance().close();
			} else if (gold >= 200) {
				// For example, 250 gold while poisoned leaves 50 gold and status 0. Exactly 200
				// gold is enough and leaves 0.
				player.gold = gold - 200;
				player.status = 0;
				DialogManager.getInstance().close();
				gameUI.refreshStatusLabels();
				gameUI.showMessage("解除了[中毒]状态");
			} else {
				GameView.getInstance().showToast("您没有[200]个金币");
				DialogManager.getInstance().close();
			}
		}
	}

}
