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
        // Action 0 is ACTION_DOWN, so onEmojiPressed runs on every press until the adapter is
        // released; returning false leaves the tap to the click listener.
        if (motionEvent.getAction() == 0 && this.holder.adapter.host != null) {
            this.holder.adapter.host.onEmojiPressed();
            return false;
        }
        return false;
    }
}
