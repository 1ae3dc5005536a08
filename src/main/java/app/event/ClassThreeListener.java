/*
 * Sets the player's class tier to 3 whichever button confirms the dialog, then refreshes the
 * status labels and calls showSkillUpgrade on the map screen.
 */
package app.event;

import app.battle.DialogCallback;
import app.battle.GameMapScreen;
import app.game.GameData;

class ClassThreeListener implements DialogCallback {

	final GameMapScreen gameUI;

	ClassThreeListener(NpcInteraction context, GameMapScreen gameUI) {
		this.gameUI = gameUI;
	}

	@Override
	public void onConfirm(boolean isOkAction) {
		GameData.player.classTier = 0x03;
		gameUI.refreshStatusLabels();
		gameUI.showSkillUpgrade();
	}

}
