/*
 * Drives cleared games and direct record submissions, then checks three things: the best time per
 * difficulty kept in the activity's preferences, the nickname checks, and the five-per-difficulty
 * lists read back into LevelSelectScreen. Before each test, startServer launches a fresh
 * LeaderboardServer and puts its address in the leaderboard.url system property, and stopServer
 * clears the property afterwards. Uploads and downloads finish off the main thread, so await
 * alternates game time with real sleeps until a condition holds. The helpers read whichever
 * AlertDialog Robolectric saw last, so every check depends on the order in which dialogs open.
 */
package com.symetra.manager;

import static com.symetra.manager.GameDriver.button;
import static com.symetra.manager.GameDriver.idle;
import static com.symetra.manager.GameDriver.tap;
import static com.symetra.manager.GameDriver.top;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import app.battle.GameMapScreen;
import app.battle.LevelSelectScreen;
import app.battle.MainMenuScreen;
import app.battle.ResultDialog;
import app.core.GameEvent;
import app.game.GameData;

import com.symetra.ad.ScoreUploader;

import leaderboard.LeaderboardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Records at a cleared game, the nickname, the upload and the leaderboard, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
    private LeaderboardServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so getUrl must be read after start to know the
        // address actually bound.
        server = LeaderboardServer.start(0);
        System.setProperty("leaderboard.url", server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps later tests in the same JVM from reading the address of a
        // server that is now stopped.
        System.clearProperty("leaderboard.url");
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message() {
        // String.valueOf turns the CharSequence message into a String, so the equals checks inside
        // the await conditions compare text.
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    /** Game time and real time for the network threads, until done (5 s at most). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is tested before each round, so one that already holds costs nothing;
        // after 250 rounds the assertTrue below fails the test.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void enterNickname(String name) {
        ((EditText) shadowOf(dialog()).getView()).setText(name);
        // The neutral button submits the nickname; the idle lets the main thread handle the click
        // and open whatever dialog comes next.
        dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(100);
    }

    private static void clearGame(int difficulty, int seconds, String nickname) throws InterruptedException {
        // The difficulty and elapsed seconds are set directly and the result dialog is shown, so
        // no level is played; its 确定 leads to the nickname dialog.
        GameData.progress.difficulty = difficulty;
        GameMapScreen.getInstance().elapsedSeconds = seconds;
        ResultDialog.getDialog(GameEvent.TrueGongZhuResult).show();
        tap(button(top(), "确定"));
        enterNickname(nickname);
        await(() -> message().equals("您的记录已上传到排行榜！"));
        // The positive button closes the upload confirmation, leaving the game ready for the next
        // cleared game.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void clearedGamesGoUpWithNicknamesAndTheLeaderboardShowsTheBestFirst() throws Exception {
        GameActivity activity = GameDriver.start().get();
        // Two difficulty-2 games, 3723 s and then 1800 s, and one difficulty-1 game of 500 s.
        clearGame(2, 3723, "甲");
        clearGame(2, 1800, "乙");
        clearGame(1, 500, "丙");

        ScoreUploader.download(); // what 排行榜 starts; looked at before the main thread opens the screen
        // Only plain sleeps pass here, with no idle, so the arrays are filled off the main thread
        // before the main thread gets to open the screen.
        for (int i = 0; i < 250 && LevelSelectScreen.normalNames[0] == null; i++) {
            Thread.sleep(20);
        }
        // The lower time comes first: 1800 is ahead of 3723, and unused slots stay null or 0; the
        // difficulty-1 time lands in simpleRecords.
        assertArrayEquals(new String[] {"乙", "甲", null, null, null}, LevelSelectScreen.normalNames);
        assertArrayEquals(new int[] {1800, 3723, 0, 0, 0}, LevelSelectScreen.normalRecords);
        assertArrayEquals(new int[] {500, 0, 0, 0, 0}, LevelSelectScreen.simpleRecords);
        // The idle lets the main thread show the LevelSelectScreen that the download left queued.
        idle(100);
        assertTrue(top() instanceof LevelSelectScreen);
        // The local best for difficulty 2 is the lower 1800, which replaced the 3723 submitted
        // first.
        assertEquals(1800, activity.prefs.getInt("point2", 0));
        tap(button(top(), "返回"));

        tap(button(top(), "排行榜"));
        assertEquals("正在加载排行榜……", message());
        // Going through the menu button shows a loading dialog first; the test waits until that
        // dialog is gone and the list screen is on top.
        await(() -> top() instanceof LevelSelectScreen && !dialog().isShowing());
        tap(button(top(), "返回"));
        assertTrue(top() instanceof MainMenuScreen);
    }

    @Test
    public void withTheServerDownUploadAndDownloadFailAndOkRetriesOnceItIsBack() throws Exception {
        // The port is kept so the server can come back on the same address that leaderboard.url
        // still names.
        int port = server.getPort();
        server.stop();
        GameDriver.start();
        // A first time for difficulty 3 is a new record, so the nickname dialog opens directly,
        // without a result dialog.
        GameActivity.submitRecord(3, 4000);
        enterNickname("丁");
        await(() -> message().equals("上传失败，请检查网络！"));

        tap(button(top(), "排行榜"));
        await(() -> message().equals("网络出错，请检查网络！"));
        // Replacing the field makes stopServer stop this new server after the test.
        server = LeaderboardServer.start(port);
        // OK on the network error retries the download, which now reaches the restarted server and
        // opens the list.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> top() instanceof LevelSelectScreen);
    }

    @Test
    public void lowerTimesWinZeroIsNoneAndNicknamesAreChecked() throws Exception {
        GameActivity activity = GameDriver.start().get();
        GameActivity.submitRecord(2, 120); // none stored
        // With no stored time (read as 0), 120 counts as a record and is saved at once, before any
        // nickname is given.
        assertEquals(120, activity.prefs.getInt("point2", 0));
        assertEquals("新记录！点击下方输入昵称提交到排行榜！", String.valueOf(shadowOf(dialog()).getTitle()));
        // 130 is slower and 120 is equal; both are refused, so only a strictly lower time replaces
        // the record.
        for (int worse : new int[] {130, 120}) {
            GameActivity.submitRecord(2, worse);
            assertEquals("您此次记录不是新记录，将不会保存。", message());
        }
        // OK closes the notice and returns to the main menu; the stored time is still 120.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(120, activity.prefs.getInt("point2", 0));
        assertTrue(top() instanceof MainMenuScreen);

        // 95 is lower than 120, so it is saved at once and the nickname dialog opens.
        GameActivity.submitRecord(2, 95);
        assertEquals(95, activity.prefs.getInt("point2", 0));
        AlertDialog first = dialog();
        // A rejected nickname shows a toast and opens a new nickname dialog, so the identity
        // checks confirm a fresh dialog rather than the old one kept open.
        enterNickname("");
        assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
        AlertDialog second = dialog();
        assertTrue(second != first && second.isShowing());
        // Nine characters are one over the limit; the eight-character name below is accepted and
        // uploaded.
        enterNickname("一二三四五六七八九");
        assertEquals("昵称不能超过8个字符！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog() != second && dialog().isShowing());
        enterNickname("一二三四五六七八");
        await(() -> message().equals("您的记录已上传到排行榜！"));
    }
}
