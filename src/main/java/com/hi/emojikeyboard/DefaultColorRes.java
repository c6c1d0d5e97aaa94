/*
 * Exposes the app's colour resource ids for the suggestion strip and the emoji tab.
 */
package com.hi.emojikeyboard;

/**
 * Plain aliases of the R constants.
 */
public final class DefaultColorRes {
    public static final int suggestStripBackground = R.color.suggestStripBackground;
    public static final int emoji_tab_color = R.color.emoji_tab_color;
}
