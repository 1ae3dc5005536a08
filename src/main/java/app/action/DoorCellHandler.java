/*
 * Resolves a step onto a door cell. The singleton checks the door id against the shared GameData
 * player's inventory and consumes the matching key or tool. Only an accepted door is turned into
 * road, followed by a status refresh and the door sound through GameController. A missing key only
 * shows a hint, so the door and the inventory stay unchanged.
 */
package app.action;

import app.battle.GameMapScreen;
import app.game.GameController;
import app.game.GameData;
import app.cell.DoorCell;

public class DoorCellHandler {

    private static DoorCellHandler instance;

    private DoorCellHandler() {

    }

    public static DoorCellHandler getInstance() {
        if (instance == null) {
            instance = new DoorCellHandler();
        }
        return instance;
    }

    /**
     * Ids 0, 1 and 2 each need one goods item whose id equals the door id, and they use it up. Id
     * 5 needs item 17, checked through hasItem. Id 4 opens with no cost. Any other id leaves
     * isValid false, so nothing happens and no hint appears.
     */
    public final void handleCell(DoorCell doorCell, int xindex, int yindex, int mapIndex) {
        GameMapScreen gameMainLoopUI = GameMapScreen.getInstance();
        // Stays false unless a branch accepts the door, so a refused or unknown door keeps its
        // cell.
        boolean isValid = false;
        switch (doorCell.doorId) {
            case 0: {
                if (GameData.player.getGoodsCount(0) > 0) {
                    GameData.player.removeItem(0);
                    isValid = true;
                } else {
                    gameMainLoopUI.showHint("需要[黄钥匙]", false);
                }
            }
            break;
            case 1: {
                if (GameData.player.getGoodsCount(1) > 0) {
                    GameData.player.removeItem(1);
                    isValid = true;
                } else {
                    gameMainLoopUI.showHint("需要[蓝钥匙]", false);
                }
            }
            break;
            case 2: {
                if (GameData.player.getGoodsCount(2) > 0) {
                    GameData.player.removeItem(2);
                    isValid = true;
                } else {
                    gameMainLoopUI.showHint("需要[红钥匙]", false);
                }
            }
            break;
            case 5: {
                if (GameData.player.hasItem(17)) {
                    GameData.player.removeItem(17);
                    isValid = true;
                } else {
                    gameMainLoopUI.showHint("需要[宝石锄头]", false);
                }
            }
            break;
            case 4:
                isValid = true;

                break;
        }

        if (isValid) {
            gameMainLoopUI.setRoadCell(xindex, yindex);
            gameMainLoopUI.refreshStatusLabels();
            GameController.getInstance().playDoor();
        }
    }
}
