/*
 * Same purchase flow as the attack trade, but 15 gold buys 200 hp, and success refreshes the map
 * rather than the status. On OK with under 15 gold a toast is shown and the dialog closed; a
 * cancel leaves everything untouched.
 */
package app.event;

import app.battle.DialogCallback;
import app.battle.DialogManager;
import app.battle.GameMapScreen;
import app.cell.PlayerState;
import app.game.GameController;
import app.game.GameData;
import com.symetra.manager.GameView;

class BuyLifeListener implements DialogCallback {

	final NpcInteraction context;
	final GameMapScreen gameUI;

	BuyLifeListener(NpcInteraction context, GameMapScreen gameUI) {
		this.context = context;
		this.gameUI = gameUI;
	}

	@Override
	public void onConfirm(boolean isOkAction) {
		if (isOkAction) {
			PlayerState player = GameData.player;
			int gold = player.gold;
			if (gold >= 15) {
				// With 20 gold the player keeps 5.
				player.gold = gold - 15;
				player.hp += 200;
				DialogManager.getInstance().close();
				gameUI.refreshStatusLabels();
				gameUI.showMessage("生命+[200]");
				gameUI.playCellAnimation(context.currentNpc);
				GameController.getInstance().refreshMap();
			} else {
				GameView.getInstance().showToast("您没有[15]个金币");
				DialogManager.getInstance().close();
			}
		}
	}

}
