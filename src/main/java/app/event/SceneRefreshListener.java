/*
 * Calls giveItem for item 12 with 5 and the tile dimensions, animates the current NPC and
 * refreshes the whole scene rather than only the map, on either button.
 */
package app.event;

import app.battle.DialogCallback;
import app.battle.GameMapScreen;
import app.game.GameController;
import app.game.GameData;

class SceneRefreshListener implements DialogCallback {

	final NpcInteraction context;
	final GameMapScreen gameUI;

	SceneRefreshListener(NpcInteraction context, GameMapScreen gameUI) {
		this.context = context;
		this.gameUI = gameUI;
	}

	@Override
	public void onConfirm(boolean isOkAction) {
		gameUI.giveItem((byte) 12, 5, -1, -1, GameData.tileWidth,
				GameData.tileHeight);
		gameUI.playCellAnimation(context.currentNpc);
		GameController.getInstance().refreshScene();
	}

}
