/*
 * The ad SDK's load listener for reward videos. When a video loads, it is stored in
 * RewardAdManager and given an interaction listener. On a verified reward, that listener reads and
 * clears RewardAdManager.rewardName. A known name raises one of GameActivity's capped bonuses, and
 * any other name becomes points posted to AdHandler.current. Closing the video starts loading the
 * next one, so one is usually ready. A load error is only logged, with no retry here.
 */
package com.symetra.ad;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.symetra.manager.GameActivity;

/**
 * Keeps a loaded reward video in RewardAdManager. A verified view gives the bonus named in
 * RewardAdManager.rewardName (up to UpgradeScreen's caps), or without a name the slot's points;
 * closing the video loads the next one.
 */
class RewardAdLoadCallback implements TTAdNative.RewardVideoAdListener {
    private final Context context;

    RewardAdLoadCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onError(int code, String message) {
        Log.w("RewardAd", "load failed: " + code + " " + message);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        // Stored before the listener is attached, so whoever shows the ad finds it in
        // RewardAdManager.
        RewardAdManager.rewardVideoAd = ad;
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            // This flag belongs to one loaded ad, so a second verify callback for the same view
            // gives nothing.
            boolean rewarded = false;

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                // Each close requests the next video using the same context this callback was made
                // with.
                RewardAdManager.loadRewardAd(context);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
                Log.w("RewardAd", "video error");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                String name = RewardAdManager.rewardName;
                // The name belongs to this view only, rewarded or not.
                RewardAdManager.rewardName = null;
                // The name was cleared above even when the reward is refused, so a failed view
                // does not pass its bonus on to the next one.
                if (!rewardVerify || rewarded)
                    return;
                rewarded = true;
                if ("攻击力".equals(name)) {
                    // The attack and defence bonuses rise by 1 per view and are capped at 3. A
                    // view at the cap is still consumed.
                    GameActivity.attackBonus = Math.min(3, GameActivity.attackBonus + 1);
                } else if ("防御力".equals(name)) {
                    GameActivity.defenseBonus = Math.min(3, GameActivity.defenseBonus + 1);
                } else if ("生命值".equals(name)) {
                    // For example, 600 becomes 900, and 900 stays 900 because min(900, 1200) is
                    // 900.
                    GameActivity.hpBonus = Math.min(900, GameActivity.hpBonus + 300);
                } else if (AdHandler.current != null) {
                    // The amount goes as arg1 and is handled on the main thread. When no AdHandler
                    // has been built, the reward is dropped.
                    AdHandler.current.obtainMessage(AdHandler.MSG_REWARD_POINTS, rewardAmount, 0).sendToTarget();
                }
            }

            @Override
            public void onSkippedVideo() {
            }
        });
    }

    @Override
    public void onRewardVideoCached() {
        Log.i("RewardAd", "reward video ready");
    }
}
