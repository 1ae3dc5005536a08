/*
 * Rebuilds a fixed item layout on the current map once its dialog is confirmed. Each block creates
 * fresh goods or stair cells, sets their x and y, and stores them into map.cells indexed as
 * [y][x]. Afterwards the cell at (5, 3) becomes road and the goods sound plays. MonsterCellHandler
 * creates this callback after monster 45 is beaten on floor 45.
 */
package app.action;

import app.battle.DialogCallback;
import app.battle.GameMapScreen;
import app.game.GameController;
import app.cell.GoodsCell;
import app.cell.GameMap;
import app.cell.StairCell;

class MapInitCallback implements DialogCallback {
    final GameMap map;
    final GameMapScreen ui;

    MapInitCallback(MonsterCellHandler owner, GameMap map, GameMapScreen ui) {
        this.map = map;
        this.ui = ui;
    }

    @Override
    public void onConfirm(boolean isOkAction) {
        { // 红药水
            byte[][] redYaoShuiPos = {{1, 0}, {2, 0}, {3, 0}, {7, 0}, {8, 0}, {9, 0}};
            for (int i = 0; i < redYaoShuiPos.length; i++) {
                // Goods id 6 is the red potion case in GoodsCellHandler, worth 150 hp when picked
                // up.
                GoodsCell cell = new GoodsCell((byte) 6);
                cell.x = redYaoShuiPos[i][0];
                cell.y = redYaoShuiPos[i][1];
                map.cells[cell.y][cell.x] = cell;
            }
        }
        { // 蓝宝石
            byte[][] lanBaoShiPos = {{1, 1}, {2, 1}, {3, 1}};
            for (int i = 0; i < lanBaoShiPos.length; i++) {
                GoodsCell cell = new GoodsCell((byte) 4);
                cell.x = lanBaoShiPos[i][0];
                cell.y = lanBaoShiPos[i][1];
                map.cells[cell.y][cell.x] = cell;
            }
        }
        { // 红宝石
            byte[][] redBaoShiPos = {{7, 1}, {8, 1}, {9, 1}};
            for (int i = 0; i < redBaoShiPos.length; i++) {
                GoodsCell cell = new GoodsCell((byte) 3);
                cell.x = redBaoShiPos[i][0];
                cell.y = redBaoShiPos[i][1];
                map.cells[cell.y][cell.x] = cell;
            }
        }
        { // 黄钥匙
            byte[][] yellowYaoShiPos = {{0, 0}, {10, 0}};
            for (int i = 0; i < yellowYaoShiPos.length; i++) {
                GoodsCell cell = new GoodsCell((byte) 0);
                cell.x = yellowYaoShiPos[i][0];
                cell.y = yellowYaoShiPos[i][1];
                map.cells[cell.y][cell.x] = cell;
            }
        }
        { // 蓝钥匙
            byte[][] blueYaoShiPos = {{0, 1}, {10, 1}};
            for (int i = 0; i < blueYaoShiPos.length; i++) {
                GoodsCell cell = new GoodsCell((byte) 1);
                cell.x = blueYaoShiPos[i][0];
                cell.y = blueYaoShiPos[i][1];
                map.cells[cell.y][cell.x] = cell;
            }
        }
        {
            // Single goods cell with id 20. GoodsCellHandler has no case for it, so its pickup
            // goes to the inventory through giveItem's default branch.
            GoodsCell goodsCell = new GoodsCell((byte) 20);
            goodsCell.x = 5;
            goodsCell.y = 0;
            map.cells[goodsCell.y][goodsCell.x] = goodsCell;
        }
        { // 楼梯
            byte[][] downStairPos = {{0, 4}, {10, 4}};
            for (int i = 0; i < downStairPos.length; i++) {
                // Stair id 1 is the upward stair in StairCellHandler, so both cells lead up
                // through goUp.
                StairCell cell = new StairCell((byte) 1);
                cell.x = downStairPos[i][0];
                cell.y = downStairPos[i][1];
                map.cells[cell.y][cell.x] = cell;
            }
        }
        // Runs only after every cell above is placed.
        ui.setRoadCell(5, 3);
        GameController.getInstance().playGoods();
    }
}
