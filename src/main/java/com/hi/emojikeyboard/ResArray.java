/*
 * Exposes array resource ids: emoji categories for each style family, the recents list and title,
 * flags, style names and random emoji sets.
 */
package com.hi.emojikeyboard;

public final class ResArray {
    /** The 8 category arrays of the drawable and system styles, consecutive from PEOPLE. */
    public static final int PEOPLE = R.array.emoji_people;
    public static final int NATURE = R.array.emoji_nature;
    public static final int FOOD = R.array.emoji_food;
    public static final int ACTIVITY = R.array.emoji_activity;
    public static final int PLACES = R.array.emoji_places;
    public static final int OBJECTS = R.array.emoji_objects;
    public static final int SYMBOLS = R.array.emoji_symbols;
    public static final int FLAGS = R.array.emoji_flags;
    /**
     * Both aliases equal PEOPLE, so code that indexes from either one walks the same category
     * arrays.
     */
    public static final int emoji_base = PEOPLE;
    public static final int systemEmojis = PEOPLE;
    /**
     * Separate from the eight categories, so it is not reached by offsetting from PEOPLE.
     */
    public static final int RECENTS = R.array.emoji_recents;
    /** The 8 category arrays of the font style, consecutive. */
    public static final int android_emoji_base = R.array.android_emoji_base;
    public static final int android_recents_title = R.array.android_recents_title;
    public static final int flagEmojis = R.array.flagEmojis;
    public static final int emoji_styles = R.array.emoji_styles;
    /** The first of 4 consecutive arrays. */
    public static final int random_emoji_set = R.array.random_emoji_set;
}
