/*
 * On confirmation, marks pickaxeGiven in the shared progress and edits map 25 directly, whichever
 * floor is showing: a stair of kind 1 at x 1, y 1 and an NPC of kind 0x04 beside it at x 2. It
 * then animates the current NPC and refreshes the map.
 */
package app.event;

import app.battle.DialogCallback;
import app.battle.GameMapScreen;
import app.cell.GameMap;
import app.cell.NpcCell;
import app.cell.StairCell;
import app.game.GameController;
import app.game.GameData;

class OpenFloorListener implements DialogCallback {

	final NpcInteraction context;
	final GameMapScreen gameUI;

	OpenFloorListener(NpcInteraction context, GameMapScreen gameUI) {
		this.context = context;
		this.gameUI = gameUI;
	}

	@Override
	public void onConfirm(boolean isOkAction) {
		GameData.progress.pickaxeGiven = true;
		GameMap map = gameUI.maps[25];
		StairCell stairCell = new StairCell((byte) 1);
		stairCell.x = 1;
		stairCell.y = 1;
		map.cells[stairCell.y][stairCell.x] = stairCell;
		NpcCell npcCell = new NpcCell((byte) 0x04);
		npcCell.x = 2;
		npcCell.y = 1;
		map.cells[npcCell.y][npcCell.x] = npcCell;
		gameUI.playCellAnimation(context.currentNpc);
		GameController.getInstance().refreshMap();
	}

}
