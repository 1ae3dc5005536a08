/*
 * A main-thread Handler that turns reward messages into points. Building one makes it current, and
 * the reward-ad callback posts to current. handleMessage adds arg1 to GameData.points, calls
 * RewardAdManager.savePoints, then sends a text message to the running GameEngine's handler, or
 * only logs the text when no engine handler exists. Any other what is ignored.
 */
package com.symetra.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.game.GameData;
import game.engine.core.logic.GameEngine;

/**
 * The one reward handler on the main thread: the newest one constructed is kept in current.
 * MSG_REWARD_POINTS (arg1 = the amount) adds the points, saves them and shows the total.
 */
public class AdHandler extends Handler {
    public static final int MSG_REWARD_POINTS = 1;

    static AdHandler current;

    public AdHandler() {
        super(Looper.getMainLooper());
        // Only the newest instance receives rewards, and an older one stays usable only if a
        // message is sent to it directly.
        current = this;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_REWARD_POINTS)
            return;
        // The points are added before anything is shown, so the total in the text already includes
        // this reward.
        GameData.points += msg.arg1;
        RewardAdManager.savePoints();

        String text = "获得" + msg.arg1 + "积分，当前积分:" + GameData.points;
        if (GameEngine.current != null && GameEngine.current.handler != null) {
            Message message = new Message();
            // This is what 1 on the engine's handler, with the display text as obj.
            message.what = 1;
            message.obj = text;
            GameEngine.current.handler.sendMessage(message);
        } else {
            Log.i("AdHandler", text);
        }
    }
}
