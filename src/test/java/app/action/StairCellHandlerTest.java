/*
 * Walks the hero onto the up stair at (10,5) of the starting floor, where a locked stair offers to
 * spend 20 points to unlock it permanently. One test declines with only 5 points and checks that
 * nothing changed. The other pays 20 points, goes up, and checks that the unlock is stored in the
 * activity's preferences and read back after the app restarts.
 */
package app.action;

import static com.symetra.manager.GameDriver.button;
import static com.symetra.manager.GameDriver.idle;
import static com.symetra.manager.GameDriver.tap;
import static com.symetra.manager.GameDriver.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.battle.DialogManager;
import app.battle.GameMapScreen;
import app.game.GameData;

import com.symetra.manager.GameActivity;
import com.symetra.manager.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The up stair of 0层 and its 20-point unlock. */
@RunWith(RobolectricTestRunner.class)
public class StairCellHandlerTest {

    private static void walkTo(int x, int y, int steps) {
        for (int i = 0; i < 2; i++) {
            tap(40 + x * 40, 40 + y * 40);
        }
        // Waits 600 ms per step plus 600 spare, so 10 steps wait 6600 ms.
        idle(600L * steps + 600);
    }

    private static String dialogText() {
        return DialogManager.getInstance().messageBox.getText();
    }

    @Test
    public void lockedUpStairOffersTheUnlockAndWithTooFewPointsTheFreePoints() {
        GameDriver.start();
        GameMapScreen screen = GameDriver.newGame("普通");
        GameData.floor0Unlocked = false;
        GameData.points = 5;

        walkTo(10, 5, 10);
        assertTrue(dialogText().contains("消耗[20]个积分[永久]开通"));
        // Confirming with too few points opens a second prompt that offers free points instead.
        tap(button(top(), "确定"));
        assertTrue(dialogText().contains("您的积分为[5],不足[20],是否[免费获取]积分?"));
        tap(button(top(), "取消"));

        // After cancelling, the map is on top and the hero is still on floor 25.
        assertSame(screen, top());
        assertEquals(25, screen.floorIndex);
        assertEquals(5, GameData.points);
        assertFalse(GameData.floor0Unlocked);
    }

    @Test
    public void twentyPointsUnlockItForGoodAndTheHeroGoesUp() {
        ActivityController<GameActivity> controller = GameDriver.start();
        GameMapScreen screen = GameDriver.newGame("普通");
        GameData.floor0Unlocked = false;
        GameData.points = 20;

        walkTo(10, 5, 10);
        tap(button(top(), "确定"));
        assertTrue(GameData.floor0Unlocked);
        // Only a decrease is checked, not the exact number of points spent.
        assertTrue(GameData.points < 20);
        assertTrue(controller.get().prefs.getBoolean("floor0Unlocked", false));
        assertEquals(25, screen.floorIndex);

        // A second walk to the now unlocked stair takes the hero up to floor index 26.
        walkTo(10, 5, 1);
        assertEquals(26, screen.floorIndex);
        assertEquals("1层", screen.floorButton.getText());

        // a new start of the app reads it back
        controller.pause().stop().destroy();
        // The flag is cleared by hand, so a true value after start can only come from the
        // preferences.
        GameData.floor0Unlocked = false;
        GameDriver.start();
        assertTrue(GameData.floor0Unlocked);
        screen = GameDriver.newGame("简单");
        // On the new game the stair opens at once, with no prompt.
        walkTo(10, 5, 10);
        assertEquals(26, screen.floorIndex);
    }
}
