// Stand-in for the outside ad SDK, written for this game from its callers only. It is not the real
// SDK: it asks for no permission and creates stand-in loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The stand-in needs no permission; it only notes the request. */
    public void requestPermissionIfNecessary(Context context) {
        Log.i("TTAdSdk", "requestPermissionIfNecessary: nothing to ask");
    }
}
