/*
 * Keeps one rewarded-video ad at a time and the player's point total, both in static state. init
 * must run first: it creates the ad loader, opens the "data" preferences file and reads points and
 * the floor0Unlocked flag into GameData. loadRewardAd requests an ad. Each show call plays the
 * held ad once and clears it, or starts a new load when none is held. savePoints writes
 * GameData.points back through the editor created in init.
 */
package com.symetra.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.game.GameData;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardAdManager {
    /**
     * Created once in init and reused by every savePoints call, so calling savePoints before init
     * throws a NullPointerException.
     */
    private static SharedPreferences.Editor prefsEditor;
    private static SharedPreferences prefs;

    static TTRewardVideoAd rewardVideoAd;
    private static TTAdNative adNative;

    static boolean initialized = false;

    public static String rewardName = null;

    @SuppressLint("HandlerLeak")
    public static void init(Context context){
        new AdHandler();

        TTAdManager ttAdManager = AdSdkHelper.get();
        AdSdkHelper.get().requestPermissionIfNecessary(MTApplication.instance);

        adNative = ttAdManager.createAdNative(MTApplication.instance);

        // Same file GameActivity opens, so "point" here sits beside the per-game records "point0",
        // "point1" and so on, which are separate keys.
        prefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        prefsEditor=prefs.edit();

        // Defaults apply on a fresh install: 0 points, floor 0 locked.
        GameData.points=prefs.getInt("point", 0);
        GameData.floor0Unlocked = prefs.getBoolean("floor0Unlocked", false);
    }

    public static void savePoints(){
        prefsEditor.putInt("point", GameData.points);
        prefsEditor.apply();
    }

    public static void showRewardAd(Activity activity){
        if (rewardVideoAd != null) {
            //在获取到广告后展示
            rewardVideoAd.showRewardVideoAd(activity);
            // Cleared right after showing so an ad is never shown twice; the next call finds null
            // and loads a fresh one.
            rewardVideoAd = null;
        } else {
            Toast.makeText(activity, "正在加载广告，请稍后……",Toast.LENGTH_LONG).show();

            //加载广告
            loadRewardAd(activity);
        }
    }

    //展示广告并记下奖励名称
    public static void showRewardAdWithName(Activity activity, String name){
        if (rewardVideoAd != null) {
            //在获取到广告后展示
            rewardVideoAd.showRewardVideoAd(activity);
            // The name is kept only when an ad actually plays; on the loading branch it is
            // dropped, so the caller must call again once an ad is ready.
            rewardName = name;
            rewardVideoAd = null;
        } else {
            Toast.makeText(activity, "正在加载广告，请稍后……",Toast.LENGTH_LONG).show();

            //加载广告
            loadRewardAd(activity);
        }
    }

    /**
     * Uses adNative, which is set only in init, so init must have run before any load.
     */
    public static void loadRewardAd(Context context) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID") //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                //激励视频专用
                .setRewardName("积分") //奖励的名称
                .setRewardAmount(15)  //奖励的数量
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(2) //期望视频的播放方向
                .build();

        //请求广告
        adNative.loadRewardVideoAd(adSlot, new RewardAdLoadCallback(context));
    }
}
