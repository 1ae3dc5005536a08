/*
 * Starts the ad SDK once, with the application context. Reward video loading depends on this
 * having been called.
 */
package com.symetra.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Initialises the ad SDK once for the app; reward videos load only after this.
 */
public class AdLauncher {
    public static void launch(Activity activity) {
        if (!TTAdSdk.isInitSuccess()) {
            // The check makes repeat calls harmless. Passing the application context keeps the SDK
            // from holding on to the activity.
            TTAdSdk.init(activity.getApplicationContext());
        }
    }
}
