// Stand-in for the outside ad SDK, written for this game from its callers only. It is not the real
// SDK: no network, no video; it hands out the manager and remembers whether the app initialised it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public final class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();
    private static Context appContext;

    private TTAdSdk() {
    }

    /** Called once by the app at start-up; ads load only after it. */
    public static synchronized void init(Context context) {
        appContext = context;
        Log.i("TTAdSdk", "stand-in ad SDK initialised");
    }

    public static synchronized boolean isInitSuccess() {
        return appContext != null;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
