// Stand-in for the Umeng analytics SDK, written for this project: it only writes the events to
// the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    /** Logs "event: ID". */
    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event: " + eventId);
    }

    /** Logs "event: ID, label: LABEL". */
    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "event: " + eventId + ", label: " + label);
    }
}
