/*
 * Whichever button is pressed, puts the player at class tier 3, updates the status labels and asks
 * the map screen to show the skill upgrade.
 */
package app.event;

import app.battle.DialogCallback;
import app.battle.GameMapScreen;
import app.game.GameData;

class ClassThreeQuietListener implements DialogCallback {

	final GameMapScreen gameUI;

	ClassThreeQuietListener(NpcInteraction context, GameMapScreen gameUI) {
		this.gameUI = gameUI;
	}

	@Override
	public void onConfirm(boolean isOkAction) {
		GameData.player.classTier = 0x03;
		gameUI.refreshStatusLabels();
		gameUI.showSkillUpgrade();
	}
}
