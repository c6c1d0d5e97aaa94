/*
 * Static helper with a private constructor and one fixed tag.
 */
package logging;

import android.util.Log;

/** Debug logging: writes its arguments, joined by spaces, at debug level. */
public final class DebugLog {
    private static final String TAG = "DebugLog";

    private DebugLog() {
    }

    public static void log(final Object... args) {
        final StringBuilder message = new StringBuilder();
        for (Object arg : args) {
            // Each argument is appended through String.valueOf, so null prints as null; logging a
            // and 1 writes a 1.
            message.append(message.length() == 0 ? "" : " ").append(arg);
        }
        Log.d(TAG, message.toString());
    }
}
