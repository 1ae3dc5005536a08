/*
 * The manifest's Application subclass. It stores itself in a static field during onCreate, so the
 * ad code and ScoreUploader can reach a Context before any activity.
 */
package com.symetra.ad;

import android.app.Application;

/**
 * The manifest's application. instance is the application context the ad code uses; it is set
 * before any activity is created.
 */
public class MTApplication extends Application {
    public static MTApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
