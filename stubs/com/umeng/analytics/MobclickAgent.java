// Stand-in for the outside analytics SDK, written for this game from its callers only. It is not
// the real SDK: nothing is sent anywhere; events are kept in memory, in order, and logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
    /** Every event given to onEvent, oldest first. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void onResume(Context context) {
        Log.d("MobclickAgent", "onResume");
    }

    public static void onPause(Context context) {
        Log.d("MobclickAgent", "onPause");
    }

    public static void onEvent(Context context, String event) {
        events.add(event);
        Log.i("MobclickAgent", "event: " + event);
    }
}
