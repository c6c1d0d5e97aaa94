/*
 * Emoji style that shows emoji as text in the panel's emoji typeface instead of as images. It uses
 * the emoji_android_ resource prefix, its own recents title and base array, and reports the font
 * as never changed.
 */
package com.selvirel.emojitips.views;

import android.content.Context;
import android.graphics.Typeface;

import com.hi.emojikeyboard.ResArray;

public final class AndroidEmojiStyle extends EmojiStandardProvider {
    @Override
    public final String typePrefix() {
        return "emoji_android_";
    }

    @Override
    final int getRecentsTitleId() {
        return ResArray.android_recents_title;
    }

    /**
     * True makes EmojiViewHolder use the text view and getTypeface instead of an icon.
     */
    @Override
    public final boolean usesCustomFont() {
        return true;
    }

    @Override
    protected final int findDrawableId(Context context, String code, String text) {
        return 1;
    }

    @Override
    public final int getBaseId() {
        return ResArray.android_emoji_base;
    }

    @Override
    public final Typeface getTypeface(Context context) {
        // The typeface comes from EmojiPanel, so this style and the panel draw with the same font.
        return EmojiPanel.getEmojiTypeface(context);
    }

    @Override
    protected final boolean isFontChanged(Context context) {
        return false;
    }
}
