/*
 * Logs each event, resume and pause under one tag; sends nothing.
 */
package analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which can't be had here: each event is written to the log.
 */
public final class AnalyticsLogger {
    private static final String TAG = "AnalyticsLogger";

    public static void logEvent(Context context, String event, String value) {
        Log.i(TAG, event + ": " + value);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume: " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause: " + context.getClass().getSimpleName());
    }
}
