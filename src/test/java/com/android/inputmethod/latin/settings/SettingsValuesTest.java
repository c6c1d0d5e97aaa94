/*
 * Builds SettingsValues from the default shared preferences and the app resources, under
 * Locale.US, and checks the values it derives. It covers the resource defaults, how the threshold
 * and suggestion-visibility preferences are mapped, and the code-point classification helpers.
 * Each load builds a new instance, so a preference committed just before load is what that
 * instance sees.
 */
package com.android.inputmethod.latin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsValuesTest {
    private SharedPreferences prefs;
    private Resources res;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        res = RuntimeEnvironment.getApplication().getResources();
    }

    private SettingsValues load() {
        // Every test reads through this one constructor call with Locale.US and a null last
        // argument.
        return new SettingsValues(prefs, Locale.US, res, null);
    }

    @Test
    public void defaultPreferencesGiveTheResourceDefaults() {
        SettingsValues values = load();
        // With no stored preferences: three suggestions, a 0.5 threshold, auto-correction not
        // allowed, double-space period on and a key preview scale of 1.
        assertEquals(3, values.suggestionCount);
        assertEquals(0.5f, values.autoCorrectionThreshold, 0f);
        assertFalse(values.autoCorrectAllowed);
        assertTrue(values.doubleSpacePeriod);
        assertFalse(values.isAutoCorrectEnabled());
        assertTrue(values.isSuggestionVisible(0));
        assertEquals(1f, values.keyPreviewScale, 0f);
        // The built-in hardcoded dictionary has seven words, the last being a colon followed by a
        // backslash.
        assertEquals(7, values.hardcodedDictionary.words.size());
        assertEquals(":\\", values.hardcodedDictionary.words.get(6).word);
    }

    @Test
    public void thresholdIndexMapsToItsValueAndAnUnknownOneToMax() {
        // The stored value is an index: "2" maps to 0.2 and "3" to negative infinity.
        prefs.edit().putString("auto_correction_threshold", "2").commit();
        assertEquals(0.2f, load().autoCorrectionThreshold, 0f);
        prefs.edit().putString("auto_correction_threshold", "3").commit();
        assertEquals(Float.NEGATIVE_INFINITY, load().autoCorrectionThreshold, 0f);
        // An index past the table ("9") and a non-numeric value ("abc") both give Float.MAX_VALUE.
        prefs.edit().putString("auto_correction_threshold", "9").commit();
        assertEquals(Float.MAX_VALUE, load().autoCorrectionThreshold, 0f);
        prefs.edit().putString("auto_correction_threshold", "abc").commit();
        assertEquals(Float.MAX_VALUE, load().autoCorrectionThreshold, 0f);
    }

    @Test
    public void aVisibilityMatchingNoValueThrows() {
        // A visibility value that matches none of the known values makes the constructor throw
        // rather than fall back to a default.
        prefs.edit().putString("show_suggestions_setting", "7").commit();
        assertThrows(RuntimeException.class, this::load);
        prefs.edit().putString("show_suggestions_setting", "1").commit();
        SettingsValues portraitOnly = load();
        // Setting "1" makes suggestions visible for 1 and hidden for 2.
        assertTrue(portraitOnly.isSuggestionVisible(1));
        assertFalse(portraitOnly.isSuggestionVisible(2));
    }

    @Test
    public void wordSymbolAndSpecialCodeLookups() {
        SettingsValues values = load();
        // Space and newline separate words and letters do not; the apostrophe and an accented
        // letter count as word code points and "@" does not.
        assertTrue(values.isWordSeparator(' ') && values.isWordSeparator('\n'));
        assertFalse(values.isWordSeparator('a'));
        assertTrue(values.isWordCodePoint('\'') && values.isWordCodePoint('é'));
        assertFalse(values.isWordCodePoint('@'));
        // "@" and the backslash are symbols and letters are not; "?" is a special code and "-" is
        // not.
        assertTrue(values.isSymbolCodePoint('@') && values.isSymbolCodePoint('\\'));
        assertFalse(values.isSymbolCodePoint('a'));
        assertTrue(values.isSpecialCode('?'));
        assertFalse(values.isSpecialCode('-'));
    }
}
