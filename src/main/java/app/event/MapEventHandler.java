/*
 * Lazy singleton that reacts to monsters: dispatchMonsterEvent resets the floor minimap and starts
 * a battle, while handleMonsterEvent pauses the controller and runs effects keyed by monster id
 * and floor index. Those effects read and set gate flags in GameData.progress, test cells with
 * isEmptyRoad, turn a cell into road, show dialogs, or replace the monster's cell with another
 * monster.
 */
package app.event;

import app.battle.BattleScreen;
import app.battle.DialogManager;
import app.battle.GameMapScreen;
import app.battle.SpecialBattleManager;
import app.cell.GameMap;
import app.cell.Monster;
import app.game.GameController;
import app.game.GameData;

public class MapEventHandler {

	private static MapEventHandler instance;

	private MapEventHandler() {

	}

	public static MapEventHandler getInstance() {
		if (instance == null) {
			instance = new MapEventHandler();
		}
		return instance;
	}

	public final void dispatchMonsterEvent(Monster monsterCell, int xindex,
			int yindex, int mapIndex) {
		final GameMapScreen gameMainLoopUI = GameMapScreen.getInstance();
		gameMainLoopUI.floorMinimap.reset();
		// Ids 0x04 and 0x05 go to SpecialBattleManager; every other id uses BattleScreen.
		switch (monsterCell.monsterId) {
		case 0x04:
		case 0x05:
			SpecialBattleManager.getInstance().startBattle(GameData.player,
					monsterCell);
			break;
		default:
			BattleScreen.getInstance().startBattle(GameData.player,
					monsterCell);
			break;
		}
	}

	public final void handleMonsterEvent(Monster monsterCell) {
		// Pauses before any branch, so even ids with no case below leave the controller paused.
		GameController.getInstance().pause();
		final GameMapScreen gameMainLoopUI = GameMapScreen.getInstance();
		GameMap map = gameMainLoopUI.currentMap;
		int mapIndex = gameMainLoopUI.floorIndex;
		byte[][] cellIndexs;
		boolean open;
		switch (monsterCell.monsterId) {
		case 0x00:
			if (mapIndex == 0) {
				final String[] msgs = {
						"[魔物首领]:...!!我竟然会输给你们这些人类！！",
						"[英雄]:只怪你的演技太差了！快说吧！真正的[公主]在哪里！",
						"[魔物首领]:我不会说！有本事自己去找！不过，即使你找到了，也一定救不到她的！！！哈哈哈哈哈！！" };
				MessageDialogQueue.getInstance().show(msgs, null);
			}
			break;
		case 0x04:
			// Each gate flag makes its opening happen once: after it is set, later events on that
			// floor skip the check.
			if (mapIndex == 7 && !GameData.progress.gate7Opened) {
				// On floor 7, setRoadCell(5, 1) runs only when isEmptyRoad(5, 2) holds.
				if (gameMainLoopUI.isEmptyRoad(5, 2)) {
					GameData.progress.gate7Opened = true;
					gameMainLoopUI.setRoadCell(5, 1);
				}
			}
			break;
		case 0x08:
			if (mapIndex == 37 && !GameData.progress.gate37Opened) {
				cellIndexs = new byte[][] { { 9, 7 }, { 9, 8 }, { 10, 7 },
						{ 10, 8 } };
				open = true;
				// All four cells must be empty road; the first that is not stops the loop and
				// keeps the gate shut.
				for (int i = 0; i < cellIndexs.length; i++) {
					if (!gameMainLoopUI.isEmptyRoad(cellIndexs[i][0],
							cellIndexs[i][1])) {
						open = false;
						break;
					}
				}
				if (open) {
					GameData.progress.gate37Opened = true;
					gameMainLoopUI.setRoadCell(8, 7);
				}
			}
			break;
		case 0x10:
			if (mapIndex == 13 && !GameData.progress.gate13Opened) {
				if (gameMainLoopUI.isEmptyRoad(8, 3)
						&& gameMainLoopUI.isEmptyRoad(6, 3)) {
					GameData.progress.gate13Opened = true;
					gameMainLoopUI.setRoadCell(7, 2);
				}
			}
			break;
		case 0x28:
			if (mapIndex == 14 && !GameData.progress.gate14Opened) {
				if (gameMainLoopUI.isEmptyRoad(8, 4)
						&& gameMainLoopUI.isEmptyRoad(10, 4)) {
					GameData.progress.gate14Opened = true;
					gameMainLoopUI.setRoadCell(9, 3);
				}
			}
			break;
		case 0x2D:
			// On floor 45 the dialog's callback, InitMapCellsListener, rebuilds this map's cells
			// once confirmed.
			if (mapIndex == 45) {
				DialogManager
						.getInstance()
						.show("[真]正的[公主]在这座塔的[最底部]，有本事就来救她吧！",
								true,
								false,
								new InitMapCellsListener(this, map,
										gameMainLoopUI));
			}
			break;
		case 0x21:
			// Monster 0x21 leaves a fresh 0x20 monster at the same x and y, so the grid cell is
			// replaced rather than cleared; 0x22 likewise leaves a 0x21.
			final Monster newMonsterCell = new Monster((byte) 0x20);
			newMonsterCell.x = monsterCell.x;
			newMonsterCell.y = monsterCell.y;
			map.cells[newMonsterCell.y][newMonsterCell.x] = newMonsterCell;
			break;
		case 0x22:
			final Monster newMonsterCell2 = new Monster((byte) 0x21);
			newMonsterCell2.x = monsterCell.x;
			newMonsterCell2.y = monsterCell.y;
			map.cells[newMonsterCell2.y][newMonsterCell2.x] = newMonsterCell2;
			break;
		}
	}
}
