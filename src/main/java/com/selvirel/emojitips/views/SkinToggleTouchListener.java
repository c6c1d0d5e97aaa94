package com.selvirel.emojitips.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Starts the backspace repeat on press and stops it on release; the tap itself is left to the
 * click listener.
 */
final class SkinToggleTouchListener implements View.OnTouchListener {
    final EmojiPanel panel;
    final TouchState touchState;

    SkinToggleTouchListener(EmojiPanel panel, TouchState touchState) {
        this.panel = panel;
        this.touchState = touchState;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.postDelayed(this.touchState, 400L);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.removeCallbacks(this.touchState);
        }
        return false;
    }
}
