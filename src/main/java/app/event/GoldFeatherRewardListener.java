/*
 * Calls giveItem for item 0x0b once the dialog is confirmed by either button, shows a message
 * naming the item, animates the current NPC and refreshes the map.
 */
package app.event;

import app.battle.DialogCallback;
import app.battle.GameMapScreen;
import app.game.GameController;

class GoldFeatherRewardListener implements DialogCallback {

	final NpcInteraction context;
	final GameMapScreen gameUI;

	GoldFeatherRewardListener(NpcInteraction context, GameMapScreen gameUI) {
		this.context = context;
		this.gameUI = gameUI;
	}

	@Override
	public void onConfirm(boolean isOkAction) {
		gameUI.giveItem((byte) 0x0b, 1, -1, -1);
		gameUI.showMessage("获得物品[黄金色羽根]");
		gameUI.playCellAnimation(context.currentNpc);
		GameController.getInstance().refreshMap();
	}
}
