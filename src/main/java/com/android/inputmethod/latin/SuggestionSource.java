/*
 * An enum with a single constant.
 */
package com.android.inputmethod.latin;

/** Where a suggested word comes from. */
public enum SuggestionSource {
    DICTIONARY_HARDCODED
}
