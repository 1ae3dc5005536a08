// Stand-in for the outside ad SDK, written for this game from its callers only. It is not the real
// SDK: a "load" is posted to the main looper and always succeeds once the SDK was initialised.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The SDK can also fail on the code ID or the network; here the only error is an
                // uninitialised SDK.
                if (!TTAdSdk.isInitSuccess()) {
                    listener.onError(-1, "SDK not initialised");
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot.getRewardName(), adSlot.getRewardAmount()));
                listener.onRewardVideoCached();
            }
        });
    }
}
