/*
 * Adds 300 hp to the player when the dialog closes, ignoring which button was used, then animates
 * the current NPC and updates the status labels.
 */
package app.event;

import app.battle.DialogCallback;
import app.battle.GameMapScreen;
import app.game.GameData;

class AddLifeListener implements DialogCallback {

	final NpcInteraction context;
	final GameMapScreen gameUI;

	AddLifeListener(NpcInteraction context, GameMapScreen gameUI) {
		this.context = context;
		this.gameUI = gameUI;
	}

	@Override
	public void onConfirm(boolean isOkAction) {
		GameData.player.hp = GameData.player.hp + 300;
		gameUI.playCellAnimation(context.currentNpc);
		gameUI.refreshStatusLabels();
	}

}
