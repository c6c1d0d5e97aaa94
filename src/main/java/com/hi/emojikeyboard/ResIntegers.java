/*
 * Exposes the emoji panel's column-count integer id a second time, under a different name.
 */
package com.hi.emojikeyboard;

public final class ResIntegers {
    /** The panel's column count (IntegerRes.emoji_column_count). */
    public static final int emojiColumns = R.integer.emoji_column_count;
}
