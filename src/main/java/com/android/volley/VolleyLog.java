/*
 * Writes Volley's error lines to the Android log under a shared tag.
 */
package com.android.volley;

import android.util.Log;

import java.util.Locale;

/** Logging helper class. */
public class VolleyLog {
    /**
     * Not final, so code may replace the tag used by all later log calls.
     */
    public static String TAG = "Volley";

    public static void e(String format, Object... args) {
        // Locale.US keeps number formatting the same whatever the device's locale.
        Log.e(TAG, String.format(Locale.US, format, args));
    }
}
