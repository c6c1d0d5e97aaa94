/*
 * Static readers, one per preference key. Each returns the stored value, or a default from
 * resources or a fixed literal when the key is absent. Nothing is cached, so every call reads
 * SharedPreferences again and callers see changes at their next read.
 */
package com.android.inputmethod.latin.settings;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.android.inputmethod.latin.R;

/** Reads single keyboard preferences, falling back to the resource default. */
final class PreferenceReader {
    /**
     * Private, so no instances can be made.
     */
    private PreferenceReader() {
    }

    static boolean readSpaceSwapEnabled(final SharedPreferences prefs, final Resources res) {
        // The resource default is used only when the key is absent; a value stored under another
        // type makes SharedPreferences throw ClassCastException.
        return prefs.getBoolean("pref_space_swap", res.getBoolean(R.bool.config_default_space_swap));
    }

    static boolean readBigramPrediction(final SharedPreferences prefs, final Resources res) {
        return prefs.getBoolean("bigram_prediction",
                res.getBoolean(R.bool.config_default_bigram_prediction));
    }

    static boolean readGestureTypingEnabled(final SharedPreferences prefs, final Resources res) {
        return prefs.getBoolean("gesture_input",
                res.getBoolean(R.bool.config_gesture_input_enabled_by_default));
    }

    static boolean readKeyboardSplit(final SharedPreferences prefs) {
        // A fixed default of false, with no resource behind it.
        return prefs.getBoolean("pref_split_keyboard", false);
    }

    static boolean readPersonalizationEnabled(final SharedPreferences prefs) {
        // Defaults to true when unset.
        return prefs.getBoolean("pref_key_use_personalized_dicts", true);
    }

    static boolean readAutoCorrectFlag(final SharedPreferences prefs, final Resources res) {
        return prefs.getBoolean("pref_auto_correction",
                res.getBoolean(R.bool.config_default_auto_correction));
    }

    /** Auto-correction is on unless the threshold setting is the "off" mode. */
    static boolean isAutoCorrectEnabled(final String thresholdSetting, final Resources res) {
        // Compared with the resource's "off" string, so any other value, including null, means
        // enabled.
        return !res.getString(R.string.auto_correction_threshold_mode_index_off)
                .equals(thresholdSetting);
    }

    static int readKeyPreviewMode(final SharedPreferences prefs, final Resources res) {
        return prefs.getInt("pref_key_preview_mode", res.getInteger(R.integer.config_key_preview_mode));
    }

    static int readKeyPreviewDelay(final SharedPreferences prefs, final Resources res) {
        return prefs.getInt("pref_key_preview_popup_dismiss_delay",
                res.getInteger(R.integer.config_key_preview_linger_timeout));
    }

    static float readKeyPreviewScale(final SharedPreferences prefs, final Resources res) {
        // With base and pbase both 1, getFraction returns the fraction itself, so a resource of
        // 90% gives 0.9.
        return prefs.getFloat("pref_key_preview_scale",
                res.getFraction(R.fraction.config_key_preview_scale, 1, 1));
    }

    static int readBigramThreshold(final SharedPreferences prefs, final Resources res) {
        return prefs.getInt("pref_bigram_threshold", res.getInteger(R.integer.config_bigram_threshold));
    }

    static boolean readTouchFeedback(final SharedPreferences prefs, final Resources res) {
        return prefs.getBoolean("vibrate_on", res.getBoolean(R.bool.config_default_vibration));
    }

    static boolean readShowSuggestionStrip(final SharedPreferences prefs, final Resources res) {
        return prefs.getBoolean("show_suggestion_strip", res.getBoolean(R.bool.config_enable_suggestions));
    }

    static boolean readSpellCheckEnabled(final SharedPreferences prefs) {
        // Defaults to true, with no resource behind it.
        return prefs.getBoolean("pref_spell_check", true);
    }

    static boolean readPinnedSuggestions(final SharedPreferences prefs) {
        // Defaults to false when unset.
        return prefs.getBoolean("pref_pinned_suggestions", false);
    }
}
