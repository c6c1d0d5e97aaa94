/*
 * Passes a tap on an emoji cell to the host panel, with the holder's position, text and code. It
 * reaches the adapter through the holder, and does nothing after release, for a hidden view, or
 * when the text or code is empty.
 */
package com.selvirel.emojitips.views;

import android.text.TextUtils;
import android.view.View;

final class ItemClickListener implements android.view.View.OnClickListener {

    final EmojiViewHolder holder;
    final EmojiAdapter adapter;

    ItemClickListener(EmojiViewHolder holder, EmojiAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        if (this.holder.adapter.host != null) {
            if (view.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(this.holder.text) && !TextUtils.isEmpty(this.holder.code)) {
                this.holder.adapter.host.onEmojiSelected(this.holder.position, this.holder.text, this.holder.code);
            }
        }
    }
}
