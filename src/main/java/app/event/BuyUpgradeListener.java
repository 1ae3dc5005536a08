/*
 * On OK, charges 700 gold, closes the dialog, animates the NPC, calls giveItem for item 14 and
 * refreshes the map; below 700 gold it toasts and closes. The gold check comes first, so nothing
 * is taken when the purchase fails.
 */
package app.event;

import app.battle.DialogCallback;
import app.battle.DialogManager;
import app.battle.GameMapScreen;
import app.cell.PlayerState;
import app.game.GameController;
import app.game.GameData;
import com.symetra.manager.GameView;

class BuyUpgradeListener implements DialogCallback {

	final NpcInteraction context;
	final GameMapScreen gameUI;

	BuyUpgradeListener(NpcInteraction context, GameMapScreen gameUI) {
		this.context = context;
		this.gameUI = gameUI;
	}

	@Override
	public void onConfirm(boolean isOkAction) {
		if (isOkAction) {
			PlayerState player = GameData.player;
			int gold = player.gold;
			if (gold < 700) {
				GameView.getInstance().showToast("需要[700]金币");
				DialogManager.getInstance().close();
			} else {
				player.gold = gold - 700;
				DialogManager.getInstance().close();
				gameUI.playCellAnimation(context.currentNpc);
				gameUI.giveItem((byte) 14, 1, -1, -1);
				GameController.getInstance().refreshMap();
			}
		}
	}
}
