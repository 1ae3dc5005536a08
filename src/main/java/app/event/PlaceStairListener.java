/*
 * Puts a new stair of kind 0x01 at the top-left cell, x 0 and y 0, of whatever map is current,
 * replacing what was there, and then refreshes the map.
 */
package app.event;

import app.battle.DialogCallback;
import app.battle.GameMapScreen;
import app.cell.StairCell;
import app.game.GameController;

class PlaceStairListener implements DialogCallback {

	final GameMapScreen gameUI;

	PlaceStairListener(NpcInteraction context, GameMapScreen gameUI) {
		this.gameUI = gameUI;
	}

	@Override
	public void onConfirm(boolean isOkAction) {
		StairCell stairCell = new StairCell((byte) 0x01);
		stairCell.x = 0;
		stairCell.y = 0;
		gameUI.currentMap.cells[stairCell.y][stairCell.x] = stairCell;
		GameController.getInstance().refreshMap();
	}

}
