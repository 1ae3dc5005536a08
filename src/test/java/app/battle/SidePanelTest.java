/*
 * Tests the side panel's item buttons. Each test starts a fresh game and gives an item with
 * addGoods. It may put a cell on tile (5,6), next to the hero at (5,5), then taps the button.
 * use() clears GameController.lastEffect first, so the sound it finds afterwards shows whether the
 * item was refused or used.
 */
package app.battle;

import static app.action.PickupTest.mapToast;
import static com.symetra.manager.GameDriver.idle;
import static com.symetra.manager.GameDriver.tap;
import static com.symetra.manager.GameDriver.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.action.PickupTest;
import app.cell.Cell;
import app.cell.DoorCell;
import app.cell.Monster;
import app.cell.RoadCell;
import app.cell.WallCell;
import app.game.GameController;
import app.game.GameData;

import com.symetra.manager.Widget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The four item buttons of the side panel: items 10 to 13. */
@RunWith(RobolectricTestRunner.class)
public class SidePanelTest {
    private GameMapScreen map;

    @Before
    public void newGame() {
        map = PickupTest.freshGame();
    }

    private void put(Cell cell) {
        // All placed cells go on tile (5,6), the tile the items act on.
        PickupTest.put(map, cell, 5, 6);
    }

    /** sound: "denied" or "success" */
    private void use(Widget item, String sound) {
        // Cleared so that an effect left by an earlier tap cannot pass the check.
        GameController.getInstance().lastEffect = null;
        tap(item);
        assertEquals(sound, GameController.getInstance().lastEffect);
    }

    @Test
    public void theHeartMirrorListsTheFloorsMonstersAndTheirCost() {
        tap(map.monsterListButton);
        // Without item 10 the button opens nothing and the map stays on top.
        assertTrue(top() == map);
        GameData.player.addGoods(10, 1);
        tap(map.monsterListButton);
        MonsterListDialog dialog = MonsterListDialog.getInstance();
        assertTrue(top() == dialog);
        // On the fresh floor only one monster kind is listed.
        assertEquals(1, dialog.table.rows.length);
        assertEquals("绿色史莱姆", dialog.table.rows[0].monsterName);
        // 40 hp at 9 a hit: 5 hits; the slime hits 4 times for 18 - 10
        assertEquals(32, MonsterListDialog.calcLoss(dialog.table.rows[0]));
        tap(dialog.backButton);

        // Turning (7,8) into road leaves the floor with no monster, so the button shows a toast
        // instead of the list.
        map.setRoadCell(7, 8);
        tap(map.monsterListButton);
        assertTrue(top() == map);
        assertEquals("没有怪物", mapToast(map));
    }

    @Test
    public void theFeatherFliesToAVisitedFloorAndIsRefusedOnSomeFloors() {
        map.enterFloor(24, 10, 5);
        idle(1000);
        // Visiting floors 24 and 26 makes both of them known before the feather is used.
        map.enterFloor(26, 10, 5);
        idle(1000);
        GameData.player.addGoods(11, 1);
        tap(map.itemUseButton);
        ItemUseDialog dialog = ItemUseDialog.getInstance();
        assertTrue(top() == dialog);
        for (int i = 0; i < dialog.getChildCount(); i++) {
            // Only a floor button whose id is 24 is tapped.
            if (dialog.getChild(i) instanceof ItemUseDialog.FloorButton && dialog.getChild(i).id == 24) {
                tap(dialog.getChild(i));
            }
        }
        idle(1000);
        // The feather lands the hero at (0,5) of floor 24.
        assertEquals(24 + ":0,5", map.floorIndex + ":" + GameData.player.posX + "," + GameData.player.posY);
        // The count is still 1, so flying does not use the feather up.
        assertEquals(1, GameData.player.getGoodsCount(11));

        // Each of these floors refuses the feather and leaves the map on top.
        for (int floor : new int[] {0, 1, 35, 45, 46, 55}) {
            map.enterFloor(floor, -1, -1);
            idle(1000);
            use(map.itemUseButton, "denied");
            assertTrue(top() == map);
        }
        // The toast left by the last refusal.
        assertEquals("这里无法使用", mapToast(map));
    }

    /** An icon whose image the pack cannot give yet is made with no size instead of failing. */
    @Test
    public void anIconWithoutItsImageIsMadeWithNoSize() {
        BitmapSprite icon = new BitmapSprite(map, "goods/99.png");
        assertEquals(0, icon.width + icon.height);
    }

    /** Only wall 4 or 5 and lava (road 1) become a door; the item goes with its one use. */
    @Test
    public void theDoorMakerTurnsTheWallAheadIntoADoorOnce() {
        GameData.player.addGoods(12, 1);
        map.moveHeroTo(5, 5, true);
        // With nothing placed yet the use is refused.
        use(map.placeDoorButton, "denied");
        put(new WallCell((byte) 0));
        use(map.placeDoorButton, "denied");
        // Wall 0 is refused too, and the refused item is kept.
        assertEquals(1, GameData.player.getGoodsCount(12));

        put(new WallCell((byte) 5));
        use(map.placeDoorButton, "success");
        // Wall 5 becomes a door with id 0, and the item is gone.
        assertEquals(0, ((DoorCell) map.getCell(5, 6)).doorId);
        assertFalse(GameData.player.hasItem(12));

        GameData.player.addGoods(12, 1);
        put(new RoadCell((byte) 1));
        use(map.placeDoorButton, "success");
        // Lava, road 1, is replaced by a cell of type 5.
        assertEquals(5, map.getCell(5, 6).type);
    }

    /** The monster ahead becomes a green slime, except monsters 4, 5, 17, 44, 47 and on floor 53. */
    @Test
    public void theConverterTurnsTheMonsterAheadIntoAGreenSlimeOnce() {
        GameData.player.addGoods(13, 2);
        map.moveHeroTo(5, 5, true);
        // The first refusal comes with nothing ahead, the second with monster 4, one of the
        // exceptions.
        use(map.placeMonsterButton, "denied");
        put(new Monster((byte) 4));
        use(map.placeMonsterButton, "denied");

        put(new Monster((byte) 10));
        use(map.placeMonsterButton, "success");
        // Monster 10 becomes id 0, and only one of the two converters is used.
        assertEquals(0, ((Monster) map.getCell(5, 6)).monsterId);
        assertEquals(1, GameData.player.getGoodsCount(13));

        map.enterFloor(53, -1, -1);
        idle(1000);
        map.moveHeroTo(5, 5, true);
        put(new Monster((byte) 10));
        // On floor 53 even monster 10 is refused, and the monster stays unchanged.
        use(map.placeMonsterButton, "denied");
        assertEquals("这里[无法使用]", mapToast(map));
        assertEquals(10, ((Monster) map.getCell(5, 6)).monsterId);
    }
}
