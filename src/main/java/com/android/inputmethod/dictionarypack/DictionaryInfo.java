/*
 * One row of the word-list table. ArrayAdapter shows toString, which is the description; rank and
 * locale stay readable within the package.
 */
package com.android.inputmethod.dictionarypack;

import java.util.Locale;

/** A word list as the dictionary screen shows it. */
final class DictionaryInfo {
    final Integer rank;
    final Locale locale;
    private final String description;

    DictionaryInfo(Integer rank, Locale locale, String description) {
        this.rank = rank;
        this.locale = locale;
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
