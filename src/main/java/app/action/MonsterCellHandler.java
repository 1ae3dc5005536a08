/*
 * Sends monster cells into battle and applies map effects after a win. handleCell resets the floor
 * minimap and picks the battle manager by monster id. triggerMonsterEvent runs after the monster
 * is defeated. It pauses GameController, then for certain monster ids on specific floors it shows
 * story dialogs, swaps in a new monster, or opens a gate cell once its guarding cells are all
 * empty road. Gate state is kept in GameData.progress flags, so each gate opens at most once.
 */
package app.action;

import app.battle.BattleScreen;
import app.battle.DialogManager;
import app.battle.SpecialBattleManager;
import app.battle.GameMapScreen;
import app.game.GameController;
import app.game.GameData;
import app.cell.GameMap;
import app.cell.Monster;

public class MonsterCellHandler {

    private static MonsterCellHandler instance;

    private MonsterCellHandler() {

    }

    public static MonsterCellHandler getInstance() {
        if (instance == null) {
            instance = new MonsterCellHandler();
        }
        return instance;
    }

    /**
     * Types 4 and 5 use SpecialBattleManager; every other type uses the normal battle dialog.
     */
    public final void handleCell(Monster monsterCell, int xindex, int yindex, int mapIndex) {
        GameMapScreen gameMainLoopUI = GameMapScreen.getInstance();
        // The minimap is reset before the battle starts, for every monster id.
        gameMainLoopUI.floorMinimap.reset();
        switch (monsterCell.monsterId) {
            case 4:
            case 5:
                SpecialBattleManager.getInstance().startBattle(GameData.player, monsterCell);
                break;
            default:
                BattleScreen.getInstance().startBattle(GameData.player, monsterCell);
                break;
        }

    }

    //击败怪物后触发
    public final void triggerMonsterEvent(Monster monsterCell) {
        // Pauses before any dialog or map change; this method never resumes play itself.
        GameController.getInstance().pause();
        GameMapScreen gameMainLoopUI = GameMapScreen.getInstance();
        GameMap map = gameMainLoopUI.currentMap;
        // floorIndex decides whether ids 0, 4, 8, 16, 40 and 45 act at all; the monster id alone
        // is not enough.
        int mapIndex = gameMainLoopUI.floorIndex;

        switch (monsterCell.monsterId) {
            case 0: {
                // Only on floor 0: three story lines chained through MessageQueue, with no
                // listener to run afterwards.
                if (mapIndex == 0) {
                    //提示玩家
                    String[] msgs = {
                            "[魔物首领]:...!!我竟然会输给你们这些人类！！",
                            "[英雄]:只怪你的演技太差了！快说吧！真正的[公主]在哪里！",
                            "[魔物首领]:我不会说！有本事自己去找！不过，即使你找到了，也一定救不到她的！！！哈哈哈哈哈！！"};

                    //通过消息队列依次显示这些消息
                    MessageQueue.getInstance().show(msgs, null);
                }

            }
            break;
            case 4: {
                // The door at (5, 1) opens only while isEmptyRoad is true at (5, 2); the flag keeps
                // it from opening twice.
                if (mapIndex == 7) {
                    boolean openDoor = true;
                    byte[][] cellIndexs = {{5, 2}};
                    for (int i = 0; i < cellIndexs.length; i++) {
                        if (!gameMainLoopUI.isEmptyRoad(cellIndexs[i][0], cellIndexs[i][1])) {
                            openDoor = false;
                            break;
                        }
                    }
                    // Unlike the other gates, the flag is tested after the scan, so the scan still
                    // runs when this gate is already open.
                    if (openDoor && !GameData.progress.gate7Opened) {
                        GameData.progress.gate7Opened = true;

                        gameMainLoopUI.setRoadCell(5, 1);
                    }
                }
            }
            break;
            case 8: {
                // Floor 37 gate: the flag is checked first, so the scan is skipped once (8, 7) has
                // been cleared.
                if (mapIndex == 37 && !GameData.progress.gate37Opened) {
                    boolean openDoor = true;
                    // Pairs are {x, y}; all four must pass isEmptyRoad before (8, 7) is cleared.
                    byte[][] cellIndexs = {{9, 7}, {9, 8}, {10, 7}, {10, 8}};
                    for (int i = 0; i < cellIndexs.length; i++) {
                        if (!gameMainLoopUI.isEmptyRoad(cellIndexs[i][0], cellIndexs[i][1])) {
                            openDoor = false;
                            break;
                        }
                    }
                    if (openDoor) {
                        GameData.progress.gate37Opened = true;

                        gameMainLoopUI.setRoadCell(8, 7);
                    }
                }
            }
            break;
            case 16: {
                if (mapIndex == 13 && !GameData.progress.gate13Opened) {
                    boolean openDoor = true;
                    // Both (8, 3) and (6, 3) must pass isEmptyRoad before (7, 2) is cleared.
                    byte[][] cellIndexs = {{8, 3}, {6, 3}};
                    for (int i = 0; i < cellIndexs.length; i++) {
                        if (!gameMainLoopUI.isEmptyRoad(cellIndexs[i][0], cellIndexs[i][1])) {
                            openDoor = false;
                            break;
                        }
                    }
                    if (openDoor) {
                        GameData.progress.gate13Opened = true;

                        gameMainLoopUI.setRoadCell(7, 2);
                    }
                }
            }
            break;
            case 33: {
                // Defeating id 33 puts a fresh id-32 monster in the same spot, and id 34 gives way
                // to id 33. So an id-34 cell is fought as 34, then 33, then 32, and this method no
                // longer replaces id 32.
                Monster newMonsterCell = new Monster((byte) 32);
                newMonsterCell.x = monsterCell.x;
                newMonsterCell.y = monsterCell.y;

                // Written straight into map.cells at [y][x], using the defeated monster's own
                // coordinates.
                map.cells[newMonsterCell.y][newMonsterCell.x] = newMonsterCell;
            }
            break;
            case 34: {
                Monster newMonsterCell = new Monster((byte) 33);
                newMonsterCell.x = monsterCell.x;
                newMonsterCell.y = monsterCell.y;

                map.cells[newMonsterCell.y][newMonsterCell.x] = newMonsterCell;
            }
            break;
            case 40: {
                // Both (8, 4) and (10, 4) must pass isEmptyRoad before (9, 3) is cleared, and only
                // once.
                if (mapIndex == 14 && !GameData.progress.gate14Opened) {
                    boolean openStairs = true;
                    byte[][] cellIndexs = {{8, 4}, {10, 4}};
                    for (int i = 0; i < cellIndexs.length; i++) {
                        if (!gameMainLoopUI.isEmptyRoad(cellIndexs[i][0], cellIndexs[i][1])) {
                            openStairs = false;
                            break;
                        }
                    }
                    if (openStairs) {
                        GameData.progress.gate14Opened = true;

                        gameMainLoopUI.setRoadCell(9, 3);
                    }
                }
            }
            break;
            case 45: {
                // Only on floor 45: a dialog whose confirmation runs MapInitCallback on the
                // current map.
                if (mapIndex == 45) {
                    String msg = "[真]正的[公主]在这座塔的[最底部]，有本事就来救她吧！";
                    DialogManager.getInstance().show(msg, true, false, new MapInitCallback(this, map, gameMainLoopUI));
                }
            }
            break;
        }
    }
}
