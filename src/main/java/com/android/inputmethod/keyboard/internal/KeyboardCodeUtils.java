/*
 * parseCsvString splits but leaves the backslashes in, and getLabel removes them from one entry
 * afterwards.
 */
package com.android.inputmethod.keyboard.internal;

import java.util.ArrayList;

public final class KeyboardCodeUtils {
    private KeyboardCodeUtils() {
    }

    /**
     * Splits a comma-separated resource string; a backslash keeps the next character, comma
     * included, inside the entry. An empty text gives null.
     */
    public static String[] parseCsvString(final String text) {
        if (text == null || text.isEmpty()) return null;
        final ArrayList<String> entries = new ArrayList<String>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            if (c == '\\') {
                // Skips the escaped character, so "\," does not split. Example: "a\,b,c" gives
                // "a\,b" and "c", and getLabel("a\,b") gives "a,b".
                i++;
            } else if (c == ',') {
                entries.add(text.substring(start, i));
                start = i + 1;
            }
        }
        // The last piece is always added, so "a," gives "a" and "".
        entries.add(text.substring(start));
        return entries.toArray(new String[entries.size()]);
    }

    /** The key label of an entry: its text with the escaping backslashes taken out. */
    public static String getLabel(final String entry) {
        final StringBuilder label = new StringBuilder();
        for (int i = 0; i < entry.length(); i++) {
            final char c = entry.charAt(i);
            // A lone trailing backslash has nothing to escape and is kept as it is.
            if (c == '\\' && i + 1 < entry.length()) {
                label.append(entry.charAt(++i));
            } else {
                label.append(c);
            }
        }
        return label.toString();
    }
}
