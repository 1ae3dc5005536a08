/*
 * Sets class tier 2 for the player on any confirmation, then refreshes labels and shows the skill
 * upgrade, without closing the dialog itself.
 */
package app.event;

import app.battle.DialogCallback;
import app.battle.GameMapScreen;
import app.game.GameData;

class ClassTwoQuietListener implements DialogCallback {

	final GameMapScreen gameUI;

	ClassTwoQuietListener(NpcInteraction context, GameMapScreen gameUI) {
		this.gameUI = gameUI;
	}

	@Override
	public void onConfirm(boolean isOkAction) {
		GameData.player.classTier = 0x02;
		gameUI.refreshStatusLabels();
		gameUI.showSkillUpgrade();
	}
}
