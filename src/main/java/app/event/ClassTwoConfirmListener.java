/*
 * Moves the player to class tier 2 and closes the current dialog before touching the screen, then
 * refreshes the labels and shows the skill upgrade; isOkAction is not consulted.
 */
package app.event;

import app.battle.DialogCallback;
import app.battle.DialogManager;
import app.battle.GameMapScreen;
import app.game.GameData;

class ClassTwoConfirmListener implements DialogCallback {

	final GameMapScreen gameUI;

	ClassTwoConfirmListener(NpcInteraction context, GameMapScreen gameUI) {
		this.gameUI = gameUI;
	}

	@Override
	public void onConfirm(boolean isOkAction) {
		GameData.player.classTier = 0x02;
		DialogManager.getInstance().close();
		gameUI.refreshStatusLabels();
		gameUI.showSkillUpgrade();
	}

}
