/*
 * Sends error messages to the Android log.
 */
package util;

import android.util.Log;

public final class Logger {
    /** Logs an error; a null message, as an exception may have, is logged as "null". */
    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
