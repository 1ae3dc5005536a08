package app.event;

import app.battle.DialogCallback;
import app.battle.GameMapScreen;
import app.game.GameData;

/**
 * On confirmation with either button, adds 5 gold to the shared player state, animates the NPC
 * cell held by the interaction context and refreshes the labels.
 */
class AddGoldListener implements DialogCallback {

	final NpcInteraction context;
	final GameMapScreen gameUI;

	AddGoldListener(NpcInteraction context, GameMapScreen gameUI) {
		this.context = context;
		this.gameUI = gameUI;
	}

	@Override
	public void onConfirm(boolean isOkAction) {
		GameData.player.gold = GameData.player.gold + 5;
		gameUI.playCellAnimation(context.currentNpc);
		gameUI.refreshStatusLabels();
	}
}
