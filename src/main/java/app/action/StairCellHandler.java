/*
 * Moves the hero between floors from a stair cell. Stair id 0 calls goDown and id 1 calls goUp,
 * each followed by the stair sound. Going up from floor 25 needs GameData.floor0Unlocked. Without
 * it, a yes/no dialog offers the 20-point unlock through PointsRedeemCallback, and the hero stays
 * where he is.
 */
package app.action;

import app.battle.DialogManager;
import app.battle.GameMapScreen;
import app.game.GameController;
import app.game.GameData;
import app.cell.StairCell;

public class StairCellHandler {

    private static StairCellHandler instance;

    private StairCellHandler() {

    }

    public static StairCellHandler getInstance() {
        if (instance == null) {
            instance = new StairCellHandler();
        }
        return instance;
    }

    public final void handleCell(StairCell stairCell, int xindex, int yindex, int mapIndex) {
        GameMapScreen gameMainLoopUI = GameMapScreen.getInstance();
        gameMainLoopUI.floorMinimap.reset();
        gameMainLoopUI.hero.refresh();
        switch (stairCell.stairId) {
            case 0: {

                gameMainLoopUI.goDown(xindex, yindex);
                GameController.getInstance().playStairs();
            }
            break;
            case 1: {
                boolean isValid = true;
                // Floor 25 is the only floor whose upward stair is locked; every other floor
                // leaves isValid true.
                if (mapIndex == 25) {
                    isValid = GameData.floor0Unlocked;
                }

                if (isValid) {
                    gameMainLoopUI.goUp(xindex, yindex);
                    GameController.getInstance().playStairs();
                } else {
                    String msg = "您还没开通第0层关卡，是否消耗[20]个积分[永久]开通第0层关卡?";
                    // The callback unlocks the floor but never calls goUp, so the hero must step
                    // on the stair again after paying.
                    DialogManager.getInstance().show(msg, true, true, new PointsRedeemCallback(this));
                }
            }
            break;
        }
    }
}
