/*
 * Schedules BackspaceRepeater on press and cancels it on release or cancel.
 */
package com.selvirel.emojitips.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Starts the backspace repeat on press and stops it on release; the tap itself is left to the
 * click listener.
 */
final class BackspaceTouchListener implements View.OnTouchListener {
    final EmojiPanel panel;
    final BackspaceRepeater repeater;

    BackspaceTouchListener(EmojiPanel panel, BackspaceRepeater repeater) {
        this.panel = panel;
        this.repeater = repeater;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.postDelayed(this.repeater, 400L);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Cancel has to stop the repeat as well: a gesture taken over by a parent never
            // delivers ACTION_UP, and the repeat would keep deleting.
            view.removeCallbacks(this.repeater);
        }
        // Returning false leaves the event to the view, so a short tap still fires the normal
        // click.
        return false;
    }
}
