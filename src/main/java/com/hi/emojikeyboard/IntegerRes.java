/*
 * Exposes the integer resource id for the emoji panel's column count.
 */
package com.hi.emojikeyboard;

public final class IntegerRes {
    public static final int emoji_column_count = R.integer.emoji_column_count;
}
