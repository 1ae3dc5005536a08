/*
 * Applies a picked-up weapon or shield. handleCell adds a fixed bonus to the shared GameData
 * player and shows a gain message. It then clears the cell to road, refreshes the status labels
 * and plays the equip sound through GameController.
 */
package app.action;

import app.battle.GameMapScreen;
import app.game.GameController;
import app.game.GameData;
import app.cell.EquipCell;

public class EquipCellHandler {

    private static EquipCellHandler instance;

    private EquipCellHandler() {

    }

    public static EquipCellHandler getInstance() {
        if (instance == null) {
            instance = new EquipCellHandler();
        }
        return instance;
    }

    /**
     * Ids 0 to 4 raise attack by 8, 16, 30, 40 and 50. Ids 5 to 9 raise defense by 7, 13, 22, 35
     * and 50. An unknown id adds nothing and shows no message. Its cell is still cleared and the
     * sound still plays, so the pickup is used up either way.
     */
    public final void handleCell(EquipCell equipCell, int xindex, int yindex, int mapIndex) {
        GameMapScreen gameMainLoopUI = GameMapScreen.getInstance();

        switch (equipCell.equipId) {
            case 0: {
                GameData.player.attack += 8;
                gameMainLoopUI.showMessage("获得[铁剑],攻击力+[8]");
            }
            break;
            case 1: {
                GameData.player.attack += 16;
                gameMainLoopUI.showMessage("获得[长剑],攻击力+[16]");
            }
            break;
            case 2: {
                GameData.player.attack += 30;
                gameMainLoopUI.showMessage("获得[宝石剑],攻击力+[30]");
            }
            break;
            case 3: {
                GameData.player.attack += 40;
                gameMainLoopUI.showMessage("获得[灵光剑],攻击力+[40]");
            }
            break;
            case 4: {
                GameData.player.attack += 50;
                gameMainLoopUI.showMessage("获得[勇士之剑],攻击力+[50]");
            }
            break;
            case 5: {
                GameData.player.defense += 7;
                gameMainLoopUI.showMessage("获得[皮革之盾],防御力+[7]");
            }
            break;
            case 6: {
                GameData.player.defense += 13;
                gameMainLoopUI.showMessage("获得[铁盾],防御力+[13]");
            }
            break;
            case 7: {
                GameData.player.defense += 22;
                gameMainLoopUI.showMessage("获得[光之盾],防御力+[22]");
            }
            break;
            case 8: {
                GameData.player.defense += 35;
                gameMainLoopUI.showMessage("获得[圣光十字盾],防御力+[35]");
            }
            break;
            case 9: {
                GameData.player.defense += 50;
                gameMainLoopUI.showMessage("获得[勇者之盾],防御力+[50]");
            }
            break;

        }
        // Runs after the switch for every id, so the equipment leaves the map once applied. The
        // labels are refreshed after the stat change so they show the new values.
        gameMainLoopUI.setRoadCell(xindex, yindex);
        gameMainLoopUI.refreshStatusLabels();

        GameController.getInstance().playEquip();
    }
}
