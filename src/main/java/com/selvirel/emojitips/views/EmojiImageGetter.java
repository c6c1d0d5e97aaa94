/*
 * Called by Html for each img tag. It parses src as an int resource id, loads that drawable and
 * sets its bounds, which are the size the image is drawn at.
 */
package com.selvirel.emojitips.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;

/**
 * Gives the drawable whose resource id is an img tag's src, at width x height, or at its own size
 * where those are 0.
 */
final class EmojiImageGetter implements Html.ImageGetter {
    final Context context;
    final int width;
    final int height;

    EmojiImageGetter(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Drawable getDrawable(String source) {
        // A src that is not a number throws NumberFormatException.
        Drawable drawable = ContextCompat.getDrawable(this.context, Integer.parseInt(source));
        // Each side falls back on its own. Example: width 48, height 0 and a 72 by 72 drawable
        // give bounds 48 wide and 72 high.
        drawable.setBounds(0, 0, this.width != 0 ? this.width : drawable.getIntrinsicWidth(), this.height != 0 ? this.height : drawable.getIntrinsicHeight());
        return drawable;
    }
}
