/*
 * Pins down the scores LocaleUtils.matchScore gives to pairs of locale strings, where isGoodMatch
 * draws the line, and how constructLocale and localeToString build and write locales. Each
 * assertion is one worked case, so a change to a score's weights shows up as a single failing
 * number.
 */
package com.android.inputmethod.dictionarypack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocaleUtilsTest {

    @Test
    public void matchScoresFollowLanguageCountryAndVariant() {
        // An empty first argument scores the full 30 against null, a null first argument 10
        // against "en", and "en" against null or a different language 0.
        assertEquals(30, LocaleUtils.matchScore("", null));
        assertEquals(10, LocaleUtils.matchScore(null, "en"));
        assertEquals(0, LocaleUtils.matchScore("en", null));
        assertEquals(0, LocaleUtils.matchScore("en", "fr"));
        // A shared language alone scores 15; equal strings score 30, and extra parts on the second
        // string lower a country match to 20.
        assertEquals(15, LocaleUtils.matchScore("en", "en_US"));
        assertEquals(30, LocaleUtils.matchScore("en_US", "en_US"));
        assertEquals(20, LocaleUtils.matchScore("en_US", "en_US_x"));
        // Same language but a different country drops to 3, while a variant mismatch with the same
        // country scores 6.
        assertEquals(3, LocaleUtils.matchScore("en_US", "en_GB"));
        assertEquals(6, LocaleUtils.matchScore("en_US_a", "en_US"));
        assertEquals(6, LocaleUtils.matchScore("en_US_a", "en_US_b"));
        assertEquals(30, LocaleUtils.matchScore("en_US_a_b", "en_US_a_b"));
        // 10 counts as a good match and 6 does not, so the cut-off lies between them.
        assertTrue(LocaleUtils.isGoodMatch(10));
        assertFalse(LocaleUtils.isGoodMatch(6));
    }

    @Test
    public void localesAreBuiltCachedAndWritten() {
        Locale locale = LocaleUtils.constructLocale("en_US_a_b");
        // Everything after the country is kept as the variant, so "en_US_a_b" gets the variant
        // "a_b".
        assertEquals("a_b", locale.getVariant());
        // The second call returns the very same instance, showing that built locales are cached by
        // their string.
        assertSame(locale, LocaleUtils.constructLocale("en_US_a_b"));
        assertNull(LocaleUtils.constructLocale(null));
        // Language and country are joined with an underscore and lower-cased, and a locale without
        // a country is written as just its language.
        assertEquals("en_us", LocaleUtils.localeToString(Locale.US));
        assertEquals("fr", LocaleUtils.localeToString(Locale.FRENCH));
    }
}
