/*
 * Image-based emoji style with the emoji_n_ and u_ prefixes and the shared base array. Category
 * icons and keys come from the inherited getCategoryIcon and getCategoryName helpers.
 */
package com.selvirel.emojitips.views;

import com.hi.emojikeyboard.ResArray;

public final class NumericEmojiStyle extends EmojiStandardProvider {
    @Override
    public final String typePrefix() {
        return "emoji_n_";
    }

    @Override
    public final String codePrefix() {
        return "u_";
    }

    @Override
    public final int getBaseId() {
        return ResArray.emoji_base;
    }

    @Override
    protected final String getIconName(int index) {
        return getCategoryIcon(index);
    }

    @Override
    protected final String getCategoryKey(int index) {
        return getCategoryName(index);
    }

    @Override
    public final boolean usesCustomFont() {
        return false;
    }
}
