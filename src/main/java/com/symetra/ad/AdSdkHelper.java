/*
 * A single access point for the ad SDK's manager.
 */
package com.symetra.ad;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * One place that hands out the ad SDK's manager.
 */
public class AdSdkHelper {
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
