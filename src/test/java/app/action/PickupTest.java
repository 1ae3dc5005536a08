/*
 * Tests picking up goods and equipment and opening doors on the starting floor (index 25), both by
 * tapping the hero along and by calling the cell handlers directly on a placed cell. freshGame,
 * walk, mapToast and put are static so other tests can reuse them. Each test starts from a new
 * game through the @Before hook. Results are read from the player state in GameData and from the
 * map screen's labels and toast.
 */
package app.action;

import static com.symetra.manager.GameDriver.idle;
import static com.symetra.manager.GameDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.battle.GameMapScreen;
import app.cell.Cell;
import app.cell.DoorCell;
import app.cell.EquipCell;
import app.cell.GoodsCell;
import app.cell.PlayerState;
import app.game.GameController;
import app.game.GameData;

import com.symetra.manager.GameDriver;
import com.symetra.manager.MessageToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Goods, equipment and doors on floor 25 ("0层"), walked onto with taps. */
@RunWith(RobolectricTestRunner.class)
public class PickupTest {
    private GameMapScreen map;

    @Before
    public void newGame() {
        map = freshGame();
    }

    /** A new game; the story dialog of (5,7) counts as shown, an earlier test's map toast ends. */
    public static GameMapScreen freshGame() {
        GameDriver.start();
        GameMapScreen map = GameDriver.newGame("普通");
        GameData.progress.hintShown = true;
        map.showMessage("");
        idle(1600);
        return map;
    }

    public static void walk(int x, int y) {
        // Gives the pixel centre of tile (x, y): tiles are 40 px and tile 0's centre is at 40, so
        // (2,6) taps (120, 280). The first tap sets the path and the second walks it, and the 8000
        // ms covers the walk.
        tap(40 + 40 * x, 40 + 40 * y);
        tap(40 + 40 * x, 40 + 40 * y);
        idle(8000);
    }

    public static String mapToast(GameMapScreen map) {
        // Returns the first MessageToast child's text, or null when no toast is on the map.
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChild(i) instanceof MessageToast) {
                return ((MessageToast) map.getChild(i)).getText();
            }
        }
        return null;
    }

    @Test
    public void aKeyOpensOneYellowDoorAndTheSecondStaysShut() {
        // (2,6) holds a yellow key, so walking onto it raises the yellow key label to 1.
        walk(2, 6);
        assertEquals("1", map.yellowKeyCount.getText());
        walk(2, 4);
        assertEquals("0", map.yellowKeyCount.getText());
        // The opened door becomes type 0, the same type a picked-up cell leaves behind.
        assertEquals(0, map.getCell(2, 4).type);
        assertEquals("door", GameController.getInstance().lastEffect);

        // With no key left, the door at (8,4) keeps its type 5 and a toast names the missing key.
        walk(8, 4);
        assertEquals(5, map.getCell(8, 4).type);
        assertEquals("需要[黄钥匙]", mapToast(map));
    }

    @Test
    public void gemPotionAndSwordRaiseTheLabels() {
        walk(3, 6);
        assertEquals("攻击 12", map.attackLabel.getText());
        assertEquals("[红宝石],攻击+[2]", mapToast(map));
        walk(7, 6);
        assertEquals("生命 1150", map.hpLabel.getText());
        walk(8, 6);
        assertEquals("攻击 20", map.attackLabel.getText());
        assertEquals("获得[铁剑],攻击力+[8]", mapToast(map));
    }

    /** Keys and tools fly to the panel and are kept; gems, potions and the like apply at once. */
    @Test
    public void everyGoodsIdIsKeptOrAppliedAndLeavesRoad() {
        // id: hp, attack, defence, agility, level, gold after one pick-up by the new hero
        String[] applied = {"3:1000,12,10,2,1,0", "4:1000,10,12,2,1,0", "5:1000,10,10,3,1,0",
            "6:1150,10,10,2,1,0", "7:1400,10,10,2,1,0", "8:1000,10,10,2,1,0", "9:1000,10,10,2,1,0",
            "15:1400,15,15,2,2,0", "16:2000,10,10,2,1,0", "18:1000,10,10,2,1,200", "23:1000,10,10,5,1,0"};
        PlayerState p = GameData.player;
        // The id is parsed back out of each row so the whole row can be compared as one string.
        // For example "3:1000,12,10,2,1,0" means goods 3 adds 2 to the reset hero's attack of 10.
        for (String row : applied) {
            int id = Integer.parseInt(row.split(":")[0]);
            p.reset();
            pickUp(id);
            assertEquals(row, id + ":" + p.hp + "," + p.attack + "," + p.defense + "," + p.agility
                    + "," + p.level + "," + p.gold);
            // Applied goods are not stored in the inventory.
            assertEquals(0, p.getGoodsCount(id));
        }
        p.reset();
        // There is no reset between these pick-ups, so the kept goods accumulate and each count
        // must be exactly 1.
        for (int id : new int[] {0, 1, 2, 10, 11, 12, 13, 14, 17, 20, 21, 22}) {
            pickUp(id);
            assertEquals("goods " + id, 1, p.getGoodsCount(id));
        }
        // Holding some of the goods above has set both of these progress flags.
        assertTrue(GameData.progress.doorPower && GameData.progress.classThreeUnlocked);
        // Goods 19 adds one each of goods 0, 1 and 2, taking each count from 1 to 2, and the
        // yellow key label follows.
        pickUp(19);
        assertEquals("2,2,2", p.getGoodsCount(0) + "," + p.getGoodsCount(1) + "," + p.getGoodsCount(2));
        assertEquals("2", map.yellowKeyCount.getText());
        // Goods 8 clears status 2 and goods 9 clears status 1. Their rows above showed no stat
        // change because status was 0 then.
        p.status = 2;
        pickUp(8);
        assertEquals(0, p.status);
        p.status = 1;
        pickUp(9);
        assertEquals(0, p.status);
    }

    private void pickUp(int id) {
        // Places a fresh goods cell at (3,6) and calls the handler directly, with no walk. The
        // idle lets it finish before the cell is checked for road.
        GoodsCellHandler.getInstance().handleCell(put(map, new GoodsCell((byte) id), 3, 6), 3, 6, 25);
        idle(1000);
        assertEquals(0, map.getCell(3, 6).type);
    }

    /**
     * Sets the cell's own coordinates to match its slot; cells are indexed [y][x], row first.
     */
    public static <C extends Cell> C put(GameMapScreen map, C cell, int x, int y) {
        cell.x = x;
        cell.y = y;
        map.currentMap.cells[y][x] = cell;
        return cell;
    }

    @Test
    public void tenWeaponsAndShieldsAddTheirAmounts() {
        // Ids 0 to 4 add attack and ids 5 to 9 add defence, measured against the reset hero's 10
        // of each; for example id 6 must give defence 23.
        int[] amounts = {8, 16, 30, 40, 50, 7, 13, 22, 35, 50};
        for (int id = 0; id < 10; id++) {
            GameData.player.reset();
            EquipCellHandler.getInstance().handleCell(put(map, new EquipCell((byte) id), 8, 6), 8, 6, 25);
            int gain = id < 5 ? GameData.player.attack - 10 : GameData.player.defense - 10;
            assertEquals("equip " + id, amounts[id], gain);
            assertEquals(0, map.getCell(8, 6).type);
        }
    }

    /** Doors 0..2 take their key, 4 is free, 5 takes the gem pickaxe; door 3 opens only by event. */
    @Test
    public void eachDoorTakesItsKeyOrStaysShut() {
        // Both arrays are indexed by door id: the toast shown while the door is shut, and the
        // goods id of its key, with -1 where no key is taken.
        String[] need = {"需要[黄钥匙]", "需要[蓝钥匙]", "需要[红钥匙]", null, null, "需要[宝石锄头]"};
        int[] key = {0, 1, 2, -1, -1, 17};
        for (int id = 0; id < 6; id++) {
            GameData.player.reset();
            // After the reset, only door 4 opens with no items.
            assertEquals("door " + id, id == 4, open(id));
            if (need[id] != null) {
                assertEquals(need[id], mapToast(map));
                // Two keys are given and the count must drop to 1, so opening the door spends
                // exactly one.
                GameData.player.addGoods(key[id], 2);
                assertTrue("door " + id, open(id));
                assertEquals(1, GameData.player.getGoodsCount(key[id]));
            }
        }
    }

    private boolean open(int id) {
        DoorCell door = put(map, new DoorCell((byte) id), 8, 4);
        idle(2000);
        DoorCellHandler.getInstance().handleCell(door, 8, 4, 25);
        return map.getCell(8, 4).type == 0;
    }
}
