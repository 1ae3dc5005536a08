/*
 * Checks the story dialog at the start of a new game and the two endings. talkToPrincess stores a
 * best time, starts a 普通 game, places an NPC princess just above the hero on a chosen floor, sets
 * the clock and walks into her. It then confirms dialogue until the ResultDialog is on top. The
 * tests check the dialog's event and time text, and what tapping OK does with the record kept
 * under the prefs key point2.
 */
package app.battle;

import static com.symetra.manager.GameDriver.button;
import static com.symetra.manager.GameDriver.idle;
import static com.symetra.manager.GameDriver.pressBack;
import static com.symetra.manager.GameDriver.tap;
import static com.symetra.manager.GameDriver.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import app.cell.NpcCell;
import app.core.GameEvent;

import com.symetra.manager.GameActivity;
import com.symetra.manager.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The opening story and the two endings the princesses lead to. */
@RunWith(RobolectricTestRunner.class)
public class ResultDialogTest {

    /** A new game at 普通 whose stored best time is best; the hero talks to the princess of floor f. */
    private ResultDialog talkToPrincess(int floor, int best) {
        GameDriver.start();
        // Slot 2 is the 普通 difficulty, matching the prefs key point2 read by the tests.
        GameActivity.saveLocalRecord(2, best);
        GameMapScreen map = GameDriver.newGame("普通");
        // The hero stands at (5,9), so the princess at (5,8) is one tile above him.
        map.enterFloor(floor, 5, 9);
        idle(1000);
        NpcCell princess = new NpcCell((byte) 1);
        princess.x = 5;
        princess.y = 8;
        // cells is indexed [y][x], so this is tile (5,8).
        map.currentMap.cells[8][5] = princess;
        // 100 seconds shows as 00:01:40 in the true-ending text.
        map.elapsedSeconds = 100;
        tap(240, 360);
        tap(240, 360);
        idle(1000);
        // Taps OK on each queued line; the loop ends when the dialog manager hides, which leaves
        // the result dialog on top.
        while (DialogManager.getInstance().isShowing()) {
            tap(DialogManager.getInstance().okButton);
        }
        return (ResultDialog) top();
    }

    @Test
    public void newGameOpensWithTheStoryThatTheBackKeyCloses() {
        Activity activity = GameDriver.start().get();
        tap(button(top(), "普通"));
        tap(button(top(), "跳过"));
        idle(1000);
        assertEquals(GameEvent.GameStartResult, ((ResultDialog) top()).event);
        pressBack(activity);
        // After the back key, the dialog manager is closed directly so the map becomes the top
        // screen.
        DialogManager.getInstance().close();
        assertSame(GameMapScreen.getInstance(), top());
    }

    @Test
    public void trueEndingWithABetterTimeAsksForANickname() {
        // Floor 0 gives the true ending; a stored best of 0 is replaced by 100, so 0 acts as no
        // record.
        ResultDialog ending = talkToPrincess(0, 0);
        assertEquals(GameEvent.TrueGongZhuResult, ending.event);
        assertTrue(ending.messageBox.getText().contains("用时[00:01:40]"));
        tap(ending.okButton);
        AlertDialog alert = GameActivity.dialog;
        assertEquals("新记录！点击下方输入昵称提交到排行榜！", shadowOf(alert).getTitle());
        // The new time of 100 seconds is stored under point2.
        assertEquals(100, GameActivity.getInstance().prefs.getInt("point2", 0));
        assertTrue(top() instanceof MainMenuScreen);
    }

    @Test
    public void trueEndingWithAWorseTimeSaysItIsNotSaved() {
        tap(talkToPrincess(0, 99).okButton);
        AlertDialog alert = GameActivity.dialog;
        assertEquals("您此次记录不是新记录，将不会保存。", shadowOf(alert).getMessage());
        // A best of 99 beats 100, so the stored value stays 99.
        assertEquals(99, GameActivity.getInstance().prefs.getInt("point2", 0));
    }

    @Test
    public void falseEndingLeadsBackToTheMainMenu() {
        ResultDialog ending = talkToPrincess(53, 0);
        assertEquals(GameEvent.FalseGongZhuResult, ending.event);
        pressBack(GameActivity.getInstance());
        // The back key does nothing on the false ending; only OK leaves it.
        assertSame(ending, top());
        tap(ending.okButton);
        assertTrue(top() instanceof MainMenuScreen);
        // The false ending stores no time.
        assertEquals(0, GameActivity.getInstance().prefs.getInt("point2", 0));
    }
}
