package app.event;

import app.battle.DialogCallback;
import app.battle.GameMapScreen;
import app.game.GameData;

/**
 * Dialog callback that raises the player's attack by 1 whichever button was pressed, then animates
 * the NPC that triggered it and refreshes the status labels.
 */
class AddAttackListener implements DialogCallback {

	final NpcInteraction context;
	final GameMapScreen gameUI;

	AddAttackListener(NpcInteraction context, GameMapScreen gameUI) {
		this.context = context;
		this.gameUI = gameUI;
	}

	@Override
	public void onConfirm(boolean isOkAction) {
		GameData.player.attack = GameData.player.attack + 1;
		gameUI.playCellAnimation(context.currentNpc);
		gameUI.refreshStatusLabels();
	}
}
