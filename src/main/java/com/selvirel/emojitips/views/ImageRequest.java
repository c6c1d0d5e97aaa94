/*
 * One image load: the target view, plus either a file path in url or a resource id with its
 * context.
 */
package com.selvirel.emojitips.views;

import android.content.Context;
import android.widget.ImageView;

final class ImageRequest {
    final EmojiAdapter adapter;
    Context context;
    int resId;
    ImageView view;
    String url;

    public ImageRequest(EmojiAdapter adapter, ImageView view, String url) {
        this.adapter = adapter;
        this.view = view;
        this.url = url;
    }
}
