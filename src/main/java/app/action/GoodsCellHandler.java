/*
 * Consumes a goods cell the hero steps on. The goods id leads either to an inventory grant through
 * GameMapScreen.giveItem or to a direct change on the shared GameData player: stats, hp, gold,
 * level or status. A message is shown in most cases. Every id, unknown ones included, then takes
 * the same path: the cell is cleared to road, the labels are refreshed and the goods sound plays.
 */
package app.action;

import app.battle.GameMapScreen;
import app.game.GameController;
import app.game.GameData;
import app.cell.GoodsCell;
import app.cell.PlayerState;

public class GoodsCellHandler {

    private static GoodsCellHandler instance;

    private GoodsCellHandler() {

    }

    public static GoodsCellHandler getInstance() {
        if (instance == null) {
            instance = new GoodsCellHandler();
        }
        return instance;
    }

    /**
     * Ids 0 to 2 are kept as inventory through the six-argument giveItem. Any id without its own
     * case, such as 20, falls to the default branch and the four-argument overload. Stat and hp
     * changes are plain additions with no cap here.
     */
    public final void handleCell(GoodsCell goodsCell, int xindex, int yindex, int mapIndex) {
        GameMapScreen gameMainLoopUI = GameMapScreen.getInstance();

        byte goodsID = goodsCell.goodsId;
        switch (goodsID) {
            //黄钥匙
            case 0:
            //蓝钥匙
            case 1:
            //红钥匙
            case 2: {
                gameMainLoopUI.giveItem(goodsID, 1, xindex, yindex, -1, -1);
            }
            break;
            //红宝石 ATK+2
            case 3: {
                GameData.player.attack += 2;
                gameMainLoopUI.showMessage("[红宝石],攻击+[2]");
            }
            break;
            //蓝宝石 DEF+2
            case 4: {
                GameData.player.defense += 2;
                gameMainLoopUI.showMessage("[蓝宝石],防御+[2]");
            }
            break;
            //绿宝石 Agi+1
            case 5: {
                GameData.player.agility += 1;
                gameMainLoopUI.showMessage("[绿宝石],敏捷+[1]");
            }
            break;
            //红药水 HP+150
            case 6: {
                GameData.player.hp += 150;
                gameMainLoopUI.showMessage("[红药水],生命+[150]");
            }
            break;
            //蓝药水 HP+400
            case 7: {
                GameData.player.hp += 400;
                gameMainLoopUI.showMessage("[蓝药水],生命+[400]");
            }
            break;
            //抗毒剂 解除
            case 8: {
                // Status 2 is poison, per the inline note. It is reset to 0 only when set;
                // otherwise only an explanatory message appears. The item is used up in both cases
                // by the shared clearing step.
                PlayerState c = GameData.player;
                if (c.status == 2) {//中毒
                    c.status = 0;
                    gameMainLoopUI.showMessage("[抗毒剂],解除了[中毒]状态");
                } else {
                    gameMainLoopUI.showMessage("[抗毒剂],可以解除[中毒]状态");
                }
            }
            break;
            //火酒 解除衰弱
            case 9: {
                // Same pattern as the antidote, but for status 1. The item is consumed whether or
                // not the status was active.
                PlayerState c = GameData.player;
                if (c.status == 1) {//衰弱
                    c.status = 0;
                    gameMainLoopUI.showMessage("[火酒],解除了[衰弱]状态");
                } else {
                    gameMainLoopUI.showMessage("[火酒],可以解除[衰弱]状态");
                }
            }
            break;
            

            //加速之翼 AGI+3
            case 23: {
                GameData.player.agility += 3;
                gameMainLoopUI.showMessage("[加速之翼],敏捷+[3]");
            }
            break;
            //跃进之翼 等级+1
            case 15: {
                // Level-up bundle: level +1 together with hp +400, attack +5 and defense +5,
                // although the message mentions only the level.
                PlayerState c = GameData.player;
                c.level += 1;
                c.hp += 400;
                c.attack += 5;
                c.defense += 5;
                gameMainLoopUI.showMessage("[跃进之翼],等级+[1]");
            }
            break;
            //hp*2
            case 16: {
                // Shifting left by one doubles hp, e.g. 350 becomes 700.
                GameData.player.hp = GameData.player.hp << 1;
                gameMainLoopUI.showMessage("[圣水],生命翻倍");
            }
            break;
            //金币+200
            case 18: {
                GameData.player.gold += 200;
                gameMainLoopUI.showMessage("[金块],金币+[200]");
            }
            break;
            //万能钥匙 所有钥匙+1
            case 19: {
                // Grants one each of goods 0, 1 and 2, using the same call as the single-key case
                // above.
                gameMainLoopUI.giveItem((byte) 0, 1, xindex, yindex, -1, -1);
                gameMainLoopUI.giveItem((byte) 1, 1, xindex, yindex, -1, -1);
                gameMainLoopUI.giveItem((byte) 2, 1, xindex, yindex, -1, -1);
                gameMainLoopUI.showMessage("[魔法钥匙],所有钥匙数+[1]");
            }
            break;
            default: {
                gameMainLoopUI.giveItem(goodsID, 1, xindex, yindex);
            }
        }

        gameMainLoopUI.setRoadCell(xindex, yindex);
        gameMainLoopUI.refreshStatusLabels();

        GameController.getInstance().playGoods();
    }
}
