/*
 * Exposes the suggestion strip's foreground drawable id.
 */
package com.hi.emojikeyboard;

public final class DrawableRes {
    public static final int suggestStripForeground = R.drawable.suggestStripForeground;
}
