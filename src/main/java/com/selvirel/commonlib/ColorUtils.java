/*
 * Derives darker colours from a packed ARGB int by scaling each colour channel and keeping alpha.
 */
package com.selvirel.commonlib;

/**
 * Colours derived from a theme's text colour.
 */
public final class ColorUtils {
    /** Each RGB channel scaled down by amount (0..1); alpha kept. */
    public static int deriveColor(int color, float amount) {
        // For example, 0xFF808080 with amount 0.5 scales each 128 to 64 and gives 0xFF404040.
        return (color & 0xff000000) | scale(color >> 16, amount) << 16 | scale(color >> 8, amount) << 8 | scale(color, amount);
    }

    /** Black can't be darkened: a grey of the same alpha instead. */
    public static int deriveFromBlack(int color) {
        // For example, 0x80000000 becomes 0x80666666.
        return (color & 0xff000000) | 0x666666;
    }

    private static int scale(int channel, float amount) {
        // The mask isolates the low 8 bits of the shifted value, and the cast truncates. amount
        // must stay in 0..1, or the result leaves 0..255 and runs into the neighbouring channel.
        return (int) ((channel & 0xff) * (1 - amount));
    }
}
