/*
 * Tests the hp cost of road steps: status 2 costs 5 hp a step, the lava road on floor 1 costs 50,
 * and holding goods 22 turns the lava into plain road at no cost. The last test drops hp to 0 on a
 * lava step and checks for the death dialog. step taps a tile twice and waits 1200 ms, enough for
 * a one-tile walk.
 */
package app.action;

import static com.symetra.manager.GameDriver.idle;
import static com.symetra.manager.GameDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.battle.DialogManager;
import app.battle.GameMapScreen;
import app.cell.PlayerState;
import app.cell.RoadCell;
import app.game.GameData;

import com.symetra.manager.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Road steps: poison, lava and item 22, death at 0 hp. */
@RunWith(RobolectricTestRunner.class)
public class RoadCellHandlerTest {

    private static void step(int x, int y) {
        tap(40 + x * 40, 40 + y * 40);
        tap(40 + x * 40, 40 + y * 40);
        idle(1200);
    }

    private static int lavaId(GameMapScreen screen) {
        // Reads cell (6,6), row first: its roadId is 1 while it is lava and 0 once goods 22 has
        // cleared it.
        return ((RoadCell) screen.currentMap.cells[6][6]).roadId;
    }

    @Test
    public void poisonCostsFivePerStepAndLavaFiftyUnlessItem22ClearsIt() {
        GameDriver.start();
        GameMapScreen screen = GameDriver.newGame("普通");
        PlayerState p = GameData.player;
        p.status = 2;
        step(5, 9);
        assertEquals(995, p.hp);
        assertEquals("生命 995", screen.hpLabel.getText());

        p.status = 0;
        screen.enterFloor(1, 6, 5); // B24, lava at (6,6)
        idle(300);
        step(6, 6);
        assertEquals(945, p.hp);
        assertEquals(6, p.posY);
        assertEquals(1, lavaId(screen));
        // Stepping off and back on charges the lava again, from 945 to 895.
        step(6, 5);
        step(6, 6);
        assertEquals(895, p.hp);

        p.addGoods(22, 1);
        step(6, 5);
        step(6, 6);
        // HP stays at 895 and goods 22 is still held, so clearing the lava does not consume it.
        assertEquals(895, p.hp);
        assertEquals(0, lavaId(screen));
        assertEquals(1, p.getGoodsCount(22));
    }

    @Test
    public void reachingZeroHpOnARoadGoesToTheDeathHandling() {
        GameDriver.start();
        GameMapScreen screen = GameDriver.newGame("普通");
        screen.enterFloor(1, 6, 5);
        idle(300);
        // 50 hp is exactly one lava step, so this step brings hp to 0.
        GameData.player.hp = 50;
        step(6, 6);
        assertEquals(0, GameData.player.hp);
        assertTrue(DialogManager.getInstance().isShowing());
        assertTrue(DialogManager.getInstance().messageBox.getText().contains("[阵亡]"));
    }
}
