/*
 * Exercises the save and load menus through taps. openMenuItem opens the map's menu and picks an
 * entry, and the test then taps a slot button. The outcome is read from the last log line tagged
 * GameView, from the top screen and from the player's state. One test saves, starts a different
 * game, destroys the activity and loads from a newly built one, so the slot must outlive the
 * activity. Another loads an empty slot and then a filled one during a game. The last puts a
 * directory where a slot file belongs to force a failed save.
 */
package app.game.ui;

import static com.symetra.manager.GameDriver.button;
import static com.symetra.manager.GameDriver.idle;
import static com.symetra.manager.GameDriver.tap;
import static com.symetra.manager.GameDriver.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.battle.GameMapScreen;
import app.cell.GoodsCell;
import app.game.GameData;

import com.symetra.manager.GameActivity;
import com.symetra.manager.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

/** Saving to slots 1..3 and loading them, from the in-game menu and from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class SaveLoadTest {

    private static String lastToast() {
        // The toast text is read from the log, not from the view. With no GameView log entries the
        // result is null.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GameView");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    /** Two taps on a tile: the path, then the walk. */
    private static void walkTo(int x, int y) {
        tap(x, y);
        tap(x, y);
        idle(5000);
    }

    private static void openMenuItem(String menuButton) {
        tap(GameMapScreen.getInstance().menuButton);
        tap(button(top(), menuButton));
    }

    @Test
    public void savedGameComesBackFromTheMainMenuAfterANewStart() {
        ActivityController<GameActivity> first = GameDriver.start();
        GameMapScreen map = GameDriver.newGame("普通");
        // After the pickup the player holds one of goods 0, which the load later shows as the
        // yellow key count "1".
        walkTo(120, 280);                               // the yellow key at (2,6) of 0层
        assertEquals(1, GameData.player.getGoodsCount(0));
        int x = GameData.player.posX, y = GameData.player.posY;

        openMenuItem("保存游戏");
        // The timer text is read before saving and must be the same after the load, so the elapsed
        // time comes back with the slot.
        String time = map.timerLabel.getText();
        tap(button(top(), "手动存档2"));
        assertEquals("toast: 保存游戏完毕", lastToast());
        assertSame(map, top());

        openMenuItem("主菜单");
        // A 困难 game replaces the state, so the zero key count proves that the values checked later
        // come from the slot.
        GameDriver.newGame("困难");
        assertEquals(0, GameData.player.getGoodsCount(0));

        first.pause().stop().destroy();                 // a new start: preferences and files stay
        Robolectric.buildActivity(GameActivity.class).setup();
        idle(500);
        tap(button(top(), "读取游戏"));
        tap(button(top(), "手动存档2"));
        assertSame(map, top());
        // floorIndex is 25 while the floor button reads 0层, so the label is not the raw index.
        assertEquals(25, map.floorIndex);
        assertEquals(x, GameData.player.posX);
        assertEquals(y, GameData.player.posY);
        assertEquals("1", map.yellowKeyCount.getText());
        assertEquals(time, map.timerLabel.getText());
        assertEquals("普通", map.difficultyButton.getText());
        assertEquals("0层", map.floorButton.getText());
    }

    @Test
    public void loadInTheGameBringsTheSlotBackAndAnEmptySlotChangesNothing() {
        GameDriver.start();
        GameMapScreen map = GameDriver.newGame("普通");
        openMenuItem("保存游戏");
        tap(button(top(), "手动存档1"));
        walkTo(120, 280);
        assertEquals(1, GameData.player.getGoodsCount(0));

        openMenuItem("读取游戏");
        // Slot 3 was never written in this test, so the load is refused, the archive menu stays on
        // top and the key stays held.
        tap(button(top(), "手动存档3"));
        assertEquals("toast: 没有游戏存档", lastToast());
        assertTrue(top() instanceof ArchiveMenu);
        assertEquals(1, GameData.player.getGoodsCount(0));

        tap(button(top(), "手动存档1"));
        assertSame(map, top());
        // Slot 1 was saved before the walk, so loading it puts the hero back at (5,10), takes the
        // key away and restores its goods cell at row 6, column 2.
        assertEquals(0, GameData.player.getGoodsCount(0));
        assertEquals(5, GameData.player.posX);
        assertEquals(10, GameData.player.posY);
        assertTrue(map.currentMap.cells[6][2] instanceof GoodsCell);  // the key lies there again
    }

    @Test
    public void aFailedSaveSaysSoAndTheSaveMenuStays() {
        GameActivity activity = GameDriver.start().get();
        GameDriver.newGame("简单");
        // A directory with the slot's file name makes the write fail. mkdirs must return true, so
        // the path did not exist before.
        assertTrue(new File(activity.getFilesDir(), "xmt3").mkdirs());  // the slot cannot be written

        openMenuItem("保存游戏");
        tap(button(top(), "手动存档3"));
        assertEquals("toast: 保存游戏失败", lastToast());
        assertTrue(top() instanceof SaveMenu);
    }
}
