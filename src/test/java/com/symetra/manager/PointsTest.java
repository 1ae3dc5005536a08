/*
 * Checks two features: the rating offer that appears once some seconds after launch, and the
 * spending of points in the shop and at the stair to floor 0. The tests set GameData.points
 * directly, tap through the dialogs with GameDriver, and read the results from the static
 * GameData, the activity's preferences and DialogManager's message box. Declining for lack of
 * points either offers a reward video, which adds 15 points once the main looper runs, or ends the
 * activity. The tests rely on GameData being static, so values set before a restart carry over
 * into the next activity.
 */
package com.symetra.manager;

import static com.symetra.manager.GameDriver.button;
import static com.symetra.manager.GameDriver.idle;
import static com.symetra.manager.GameDriver.tap;
import static com.symetra.manager.GameDriver.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import app.action.StairCellHandler;
import app.battle.DialogManager;
import app.battle.GameMapScreen;
import app.battle.ShopScreen;
import app.cell.StairCell;
import app.game.GameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Points: the rating reward, and what they buy (coins, floor 0); too few offer an ad or, for floor 0, leave the game. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @Test
    public void theRatingOfferComesOnceAfterTenSecondsWith29PointsAndTheStoreLink() {
        ActivityController<GameActivity> controller = GameDriver.start();
        // Nothing at 9 s and the offer by 9.6 s: it appears within the tenth second after launch.
        idle(9000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idle(600);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("好评送积分", shadowOf(offer).getTitle());
        // Accepting gives 29 points, saves them under "point" and starts an activity that opens
        // this package's store page.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(29, GameData.points);
        assertEquals(29, controller.get().prefs.getInt("point", 0));
        assertEquals("market://details?id=" + controller.get().getPackageName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // After a full restart and 11 s of game time, the count of dialogs shown during this test
        // is still 1, so the offer does not return.
        controller.pause().stop().destroy();
        GameDriver.start();
        idle(11000);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void pointsBuyCoinsAndFloor0AndTooFewOfferAnAdOrLeaveTheGame() {
        GameActivity activity = GameDriver.start().get();
        GameDriver.newGame("普通");
        GameData.points = 12;
        ShopScreen shop = ShopScreen.getInstance();
        shop.setupForMap(25);
        // One exchange costs 10 points for 10 gold: 12 − 10 leaves 2.
        tap(shop.exchangeButton);
        tap(button(top(), "确定"));
        assertEquals(2, GameData.points);
        assertEquals(10, GameData.player.gold);
        tap(shop.exchangeButton);
        tap(button(top(), "确定"));
        assertEquals("您的积分为[2],不足[10],是否[看视频]获取积分?", DialogManager.getInstance().messageBox.getText());
        // OK on the shortage offer plays the reward video: 2 + 15 = 17 points.
        tap(button(top(), "确定"));
        assertEquals(17, GameData.points);
        tap(shop.returnButton);

        // Floor 0 is locked again so that the stair asks for points.
        GameData.floor0Unlocked = false;
        StairCellHandler.getInstance().handleCell(new StairCell((byte) 1), 10, 5, 25);
        // The first 确定 answers the stair's question; with 17 of the 20 points needed, the shortage
        // offer follows.
        tap(button(top(), "确定"));
        assertEquals("您的积分为[17],不足[20],是否[免费获取]积分?", DialogManager.getInstance().messageBox.getText());
        tap(button(top(), "确定"));
        // OK leaves the game; the points stay
        assertTrue(activity.isFinishing());
        assertEquals(17, GameData.points);

        activity = GameDriver.start().get();
        GameDriver.newGame("普通");
        // Enough points this time: 32 − 20 + 15 from the video = 27.
        GameData.points = 32;
        StairCellHandler.getInstance().handleCell(new StairCell((byte) 1), 10, 5, 25);
        tap(button(top(), "确定"));
        // 20 taken; the unlock also plays a reward video, whose 15 points come on top
        assertEquals(27, GameData.points);
        assertTrue(activity.prefs.getBoolean("floor0Unlocked", false));
        // With floor 0 unlocked and saved, the same stair asks nothing more, and the map ends on
        // floorIndex 26.
        StairCellHandler.getInstance().handleCell(new StairCell((byte) 1), 10, 5, 25);
        idle(500);
        assertEquals(26, GameMapScreen.getInstance().floorIndex);
    }
}
