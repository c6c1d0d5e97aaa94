package com.selvirel.emojitips.views;

import android.view.MotionEvent;
import android.view.View;

final class ItemTouchListener implements android.view.View.OnTouchListener {
    final EmojiViewHolder holder;
    final EmojiAdapter adapter;

    ItemTouchListener(EmojiViewHolder holder, EmojiAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // onEmojiPressed runs on every press until the adapter is released; returning false leaves
        // the tap to the click listener.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && this.holder.adapter.host != null) {
            this.holder.adapter.host.onEmojiPressed();
            return false;
        }
        return false;
    }
}
