/*
 * When its dialog confirms, rewrites the shown map's cell grid in place: it fills fixed
 * coordinates with new goods cells of several kinds, adds two stair cells, turns one cell into
 * road through the map screen, and then refreshes the map so the changes appear. Each placement
 * sets the cell's own x and y first and indexes the grid as cells[y][x], row before column.
 */
package app.event;

import app.battle.DialogCallback;
import app.battle.GameMapScreen;
import app.cell.GameMap;
import app.cell.GoodsCell;
import app.cell.StairCell;
import app.game.GameController;

class InitMapCellsListener implements DialogCallback {

	final GameMap map;
	final GameMapScreen gameUI;

	InitMapCellsListener(MapEventHandler handler, GameMap gameMap,
			GameMapScreen gameUI) {
		this.map = gameMap;
		this.gameUI = gameUI;
	}

	@Override
	public void onConfirm(boolean isOkAction) {
		final byte[][] redYaoShuiPos = { { 1, 0 }, { 2, 0 }, { 3, 0 },
				{ 7, 0 }, { 8, 0 }, { 9, 0 } };
		// Every pair is {x, y}; for example {7, 0} lands at cells[0][7], replacing whatever cell
		// was there.
		for (int i = 0; i < redYaoShuiPos.length; i++) {
			GoodsCell cell = new GoodsCell((byte) 0x06);
			cell.x = redYaoShuiPos[i][0];
			cell.y = redYaoShuiPos[i][1];
			map.cells[cell.y][cell.x] = cell;
		}

		final byte[][] lanBaoShiPos = { { 1, 1 }, { 2, 1 }, { 3, 1 } };
		for (int i = 0; i < lanBaoShiPos.length; i++) {
			GoodsCell cell = new GoodsCell((byte) 0x04);
			cell.x = lanBaoShiPos[i][0];
			cell.y = lanBaoShiPos[i][1];
			map.cells[cell.y][cell.x] = cell;
		}

		final byte[][] redBaoShiPos = { { 7, 1 }, { 8, 1 }, { 9, 1 } };
		for (int i = 0; i < redBaoShiPos.length; i++) {
			GoodsCell cell = new GoodsCell((byte) 0x03);
			cell.x = redBaoShiPos[i][0];
			cell.y = redBaoShiPos[i][1];
			map.cells[cell.y][cell.x] = cell;
		}

		final byte[][] yellowYaoShiPos = { { 0, 0 }, { 10, 0 } };
		for (int i = 0; i < yellowYaoShiPos.length; i++) {
			GoodsCell cell = new GoodsCell((byte) 0x00);
			cell.x = yellowYaoShiPos[i][0];
			cell.y = yellowYaoShiPos[i][1];
			map.cells[cell.y][cell.x] = cell;
		}

		final byte[][] blueYaoShiPos = { { 0, 1 }, { 10, 1 } };
		for (int i = 0; i < blueYaoShiPos.length; i++) {
			GoodsCell cell = new GoodsCell((byte) 0x01);
			cell.x = blueYaoShiPos[i][0];
			cell.y = blueYaoShiPos[i][1];
			map.cells[cell.y][cell.x] = cell;
		}

		// A single goods cell of kind 0x14 goes at column 5, row 0.
		GoodsCell goodsCell = new GoodsCell((byte) 0x14);
		goodsCell.x = 5;
		goodsCell.y = 0;
		map.cells[goodsCell.y][goodsCell.x] = goodsCell;

		final byte[][] downStairPos = { { 0, 4 }, { 10, 4 } };
		for (int i = 0; i < downStairPos.length; i++) {
			StairCell cell = new StairCell((byte) 0x01);
			cell.x = downStairPos[i][0];
			cell.y = downStairPos[i][1];
			map.cells[cell.y][cell.x] = cell;
		}

		// setRoadCell(5, 3) goes through the screen instead of a direct grid write.
		gameUI.setRoadCell(5, 3);

		// Runs last, so one refresh shows all the placements.
		GameController.getInstance().refreshMap();
	}
}
