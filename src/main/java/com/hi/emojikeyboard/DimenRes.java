/*
 * Exposes the dimension resource ids used for key offset, emoji size and emoji panel rows, buttons
 * and padding as named public constants.
 */
package com.hi.emojikeyboard;

public final class DimenRes {
    public static final int keyTopOffset = R.dimen.keyTopOffset;
    public static final int emojiSize = R.dimen.emojiSize;
    public static final int emoji_row_height = R.dimen.emoji_row_height;
    public static final int emoji_button_height = R.dimen.emoji_button_height;
    public static final int emoji_item_padding = R.dimen.emoji_item_padding;
}
