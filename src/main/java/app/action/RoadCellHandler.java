/*
 * Moves the hero onto a road cell and applies its hazard. Road id 0 costs 5 hp per step while the
 * player is poisoned. Road id 1 clears itself when the player holds item 22 and otherwise costs 50
 * hp. After either case, hp at or below zero makes GameMapScreen run handleDeath.
 */
package app.action;

import app.battle.GameMapScreen;
import app.game.GameController;
import app.game.GameData;
import app.cell.PlayerState;
import app.cell.RoadCell;

public class RoadCellHandler {

    private static RoadCellHandler instance;

    private RoadCellHandler() {

    }

    public static RoadCellHandler getInstance() {
        if (instance == null) {
            instance = new RoadCellHandler();
        }
        return instance;
    }

    public final void handleCell(RoadCell roadCell, int xindex, int yindex, int mapIndex) {
        GameMapScreen gameMainLoopUI = GameMapScreen.getInstance();
        // The move happens before the hazard, so the hero stands on the cell even when the step is
        // fatal.
        gameMainLoopUI.moveHeroTo(xindex, yindex, false);

        switch (roadCell.roadId) {
            //中毒时生命-5
            case 0: {
                PlayerState c = GameData.player;
                if (c.status == 2) {//中毒
                    c.hp -= 5;
                    gameMainLoopUI.refreshStatusLabels();
                }
            }
            break;
            case 1: {//持有道具22时清除该格，否则生命-50
                // With item 22 the cell is replaced through setRoadCell, and the item is kept.
                // Without it every step here costs 50 hp again.
                if (GameData.player.hasItem(22)) {
                    gameMainLoopUI.setRoadCell(xindex, yindex);
                    GameController.getInstance().playSuccessSound();
                } else {
                    GameController.getInstance().playDeniedSound();
                    GameData.player.hp -= 50;
                    gameMainLoopUI.refreshStatusLabels();
                }
            }
            break;

        }

//验证游戏结束条件
        if (GameData.player.hp <= 0) {
            gameMainLoopUI.handleDeath();
        }

    }
}
