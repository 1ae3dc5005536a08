/*
 * Drives GameActivity's reward-ad calls and reads GameData.points, the toasts and
 * RewardAdManager's static fields. The first test reaches an ad through the experience shop's
 * exchange dialog and checks that the points survive destroying and restarting the activity. The
 * second clears the loaded ad to get the loading toast and a new load. The third reports one view
 * twice and runs the named bonuses past their caps.
 */
package com.symetra.ad;

import static com.symetra.manager.GameDriver.button;
import static com.symetra.manager.GameDriver.idle;
import static com.symetra.manager.GameDriver.tap;
import static com.symetra.manager.GameDriver.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.game.GameData;
import app.game.ui.StatUpgradeMenu;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.symetra.manager.GameActivity;
import com.symetra.manager.GameDriver;
import com.symetra.manager.GameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Reward ads through the SDK stand-in: loading, the 15 points once per view, the named bonuses. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdTest {

    /** 积分兑换经验 with too few points offers an ad; OK plays it. */
    private static void exchangeForExperience() {
        tap(StatUpgradeMenu.getInstance().exchangeButton);
        tap(button(top(), "确定"));
    }

    @Test
    public void twoAdsFromTheExperienceShopsOfferAdd15EachAndARestartKeepsThem() {
        ActivityController<GameActivity> controller = GameDriver.start();
        GameDriver.newGame("普通");
        // Sets the shop's labels for floor 25 without walking there, so its exchangeButton can be
        // tapped directly.
        StatUpgradeMenu.getInstance().refreshLabels(25);

        exchangeForExperience();
        // This OK answers the ad offer and plays the ad, which adds 15 to the starting 0 points.
        tap(button(top(), "确定"));
        assertEquals(15, GameData.points);
        assertEquals("获得15积分，当前积分:15", GameView.getInstance().toast.getText());
        exchangeForExperience(); // 15 points: 10 of them buy 15 experience
        assertEquals(5, GameData.points);
        assertEquals(15, GameData.player.exp);
        // 5 points is below 10, so the offer comes back, and a second ad raises 5 to 20.
        exchangeForExperience();
        tap(button(top(), "确定"));
        assertEquals(20, GameData.points);

        controller.pause().stop().destroy();
        // Zeroing the field before the restart shows that the 20 is read back from storage at
        // start.
        GameData.points = 0;
        GameDriver.start();
        assertEquals(20, GameData.points);
    }

    @Test
    public void anAdNotLoadedYetShowsTheLoadingToastAndLoadsOne() {
        GameDriver.start();
        // With no ad held, showRewardAd shows the loading toast and starts a load, and no points
        // are given.
        RewardAdManager.rewardVideoAd = null;
        GameActivity.showRewardAd();
        assertEquals("正在加载广告，请稍后……", ShadowToast.getTextOfLatestToast());
        idle(100);
        assertEquals(0, GameData.points);
        assertNotNull(RewardAdManager.rewardVideoAd);
    }

    @Test
    public void aVerifiedViewRewardsOnceAndTheNamedBonusesStopAtTheirCaps() {
        GameActivity activity = GameDriver.start().get();
        TTRewardVideoAd ad = RewardAdManager.rewardVideoAd;
        GameActivity.showRewardAd();
        // Showing the same ad object again reports its verified view twice. The points rise only
        // once, to 15, and a new ad takes its place.
        ad.showRewardVideoAd(activity); // the same view reported twice
        idle(100);
        assertEquals(15, GameData.points);
        assertNotNull(RewardAdManager.rewardVideoAd); // the next one

        // Each bonus starts one step below its cap. The first named ad brings attack to 3 and hp
        // to 900, and the second round changes neither. The named ads add no points, and
        // rewardName is cleared afterwards.
        GameActivity.attackBonus = 2;
        GameActivity.hpBonus = 600;
        for (int i = 0; i < 2; i++) {
            GameActivity.showRewardAdWithName("攻击力");
            idle(100);
            GameActivity.showRewardAdWithName("生命值");
            idle(100);
        }
        assertEquals(3, GameActivity.attackBonus);
        assertEquals(900, GameActivity.hpBonus);
        assertEquals(15, GameData.points);
        assertNull(RewardAdManager.rewardName);
    }
}
