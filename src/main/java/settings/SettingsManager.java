/*
 * Keeps one process-wide reader of the feedback settings, built lazily from the application
 * context.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The feedback's settings, in the app's default shared preferences. */
public class SettingsManager {
    private static SettingsManager instance;
    private final SharedPreferences prefs;

    private SettingsManager(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Lazy and unsynchronized: calls from two threads at once could each build an instance. The
     * application context is kept so that an activity passed in is not held.
     */
    public static SettingsManager getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Whether voice replies are on: they are unless switched off. */
    public boolean isEnabled() {
        // A missing key reads as true, so voice replies stay on until something stores false.
        return prefs.getBoolean("feedback_audio_enabled", true);
    }
}
