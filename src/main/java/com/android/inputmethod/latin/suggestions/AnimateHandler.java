/*
 * Keeps the smiley animating on the main thread by replaying it whenever an animate message
 * arrives and then asking the view to schedule the next one, so the replay repeats without end.
 */
package com.android.inputmethod.latin.suggestions;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Plays the smiley's animation once and schedules the next play.
 */
final class AnimateHandler extends Handler {
    final AnimateView view;

    AnimateHandler(AnimateView view) {
        // Bound to the main looper, so the animation is stopped and started on the thread that
        // owns the view.
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == this.view.MESSAGE_ANIMATE) {
            if (this.view.smileyAnimation != null) {
                // Stopped before starting so that each message replays the animation once.
                this.view.smileyAnimation.stop();
                this.view.smileyAnimation.start();
            }
            // Rescheduled even when smileyAnimation is null, so the loop keeps running until a
            // later message finds an animation.
            this.view.scheduleSmileyAnimation();
        }
    }
}
