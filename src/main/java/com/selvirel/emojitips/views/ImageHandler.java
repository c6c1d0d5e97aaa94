/*
 * Shows images that ImageLoadCallback placed in a view's tag, on the thread whose looper this
 * handler was created with.
 */
package com.selvirel.emojitips.views;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ImageHandler extends Handler {
    final EmojiAdapter adapter;

    ImageHandler(EmojiAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void dispatchMessage(Message message) {
        switch (message.what) {
            case 1:
                if (message.obj != null && (message.obj instanceof ImageView)) {
                    ImageView imageView = (ImageView) message.obj;
                    Object tag = imageView.getTag();
                    // If the tag is still a String or an Integer, no image was loaded for it, so
                    // the view is left unchanged.
                    if (tag != null && (tag instanceof Drawable)) {
                        imageView.setImageDrawable((Drawable) tag);
                        return;
                    }
                    return;
                }
                return;
            default:
        }
    }
}
