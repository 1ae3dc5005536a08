package app.event;

import app.battle.DialogCallback;
import app.battle.GameMapScreen;
import app.game.GameData;

/**
 * Dialog callback that adds 1 to the player's defense regardless of isOkAction, then plays the
 * current NPC's cell animation and redraws the status labels.
 */
class AddDefenseListener implements DialogCallback {

	final NpcInteraction context;
	final GameMapScreen gameUI;

	AddDefenseListener(NpcInteraction context, GameMapScreen gameUI) {
		this.context = context;
		this.gameUI = gameUI;
	}

	@Override
	public void onConfirm(boolean isOkAction) {
		GameData.player.defense = GameData.player.defense + 1;
		gameUI.playCellAnimation(context.currentNpc);
		gameUI.refreshStatusLabels();
	}
}
