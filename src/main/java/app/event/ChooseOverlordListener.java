/*
 * Regardless of the button, makes the player class type 2 at tier 1, toasts the change and calls
 * the controller's refreshClass.
 */
package app.event;

import app.battle.DialogCallback;
import app.cell.PlayerState;
import app.game.GameController;
import app.game.GameData;
import com.symetra.manager.GameView;

class ChooseOverlordListener implements DialogCallback {

	ChooseOverlordListener(NpcInteraction context) {

	}

	@Override
	public void onConfirm(boolean isOkAction) {
		PlayerState player = GameData.player;
		player.classType = 0x02;
		player.classTier = 0x01;
		GameView.getInstance().showToast("转职为[霸者]");
		GameController.getInstance().refreshClass();
	}
}
