/*
 * Calls giveItem for item 0x0a when the dialog closes with either button, posts a message about
 * it, plays the current NPC's cell animation and refreshes the map.
 */
package app.event;

import app.battle.DialogCallback;
import app.battle.GameMapScreen;
import app.game.GameController;

class HeartMirrorRewardListener implements DialogCallback {

	final NpcInteraction context;
	final GameMapScreen gameUI;

	HeartMirrorRewardListener(NpcInteraction context, GameMapScreen gameUI) {
		this.context = context;
		this.gameUI = gameUI;
	}

	@Override
	public void onConfirm(boolean isOkAction) {
		gameUI.giveItem((byte) 0x0a, 1, -1, -1);
		gameUI.showMessage("获得物品[心镜]");
		gameUI.playCellAnimation(context.currentNpc);
		GameController.getInstance().refreshMap();
	}
}
