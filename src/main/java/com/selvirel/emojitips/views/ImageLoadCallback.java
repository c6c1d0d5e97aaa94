/*
 * Receives finished image requests and loads the image into the target view's tag only if the tag
 * still names that request. It then asks the adapter's handler to show the image. The tag is the
 * request key: a String path or an Integer resource id, replaced by the loaded Drawable.
 */
package com.selvirel.emojitips.views;

import android.content.Context;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.emoji.ResultListener;

final class ImageLoadCallback implements ResultListener {
    final EmojiAdapter adapter;
    final Context context;

    ImageLoadCallback(EmojiAdapter adapter, Context context) {
        super();
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public final void onResult(Object result) {
        ImageView imageView;
        Object tag;
        ImageRequest imageRequest = (ImageRequest) result;
        // Results are dropped after release, for detached or hidden views, and for views without a
        // tag.
        if (this.adapter.style != null && (imageView = imageRequest.view) != null && imageView.getParent() != null && imageView.getVisibility() == View.VISIBLE && (tag = imageView.getTag()) != null) {
            // Only apply the result if the view still waits for this request
            if (tag instanceof String) {
                if (!TextUtils.equals((String) tag, imageRequest.url)) {
                    return;
                }
                imageView.setTag(this.adapter.loadBitmap(this.context, imageRequest.url));
            } else if ((tag instanceof Integer) && ((Integer) tag).intValue() == imageRequest.resId && imageRequest.context != null) {
                imageView.setTag(ContextCompat.getDrawable(imageRequest.context, imageRequest.resId));
            }
            // The view is set by ImageHandler, not here. When an Integer tag did not match, it
            // stays an Integer and the handler leaves the view alone.
            Message message = this.adapter.handler.obtainMessage(1);
            message.obj = imageView;
            this.adapter.handler.sendMessage(message);
        }
    }
}
