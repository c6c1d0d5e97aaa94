/*
 * Touch handler on the menu's container that collapses the menu on a touch down.
 */
package com.android.inputmethod.latin.suggestions;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch outside the menu's items collapses it, and is kept from the keyboard below.
 */
final class TouchListener implements View.OnTouchListener {
    final AnimateView view;

    TouchListener(AnimateView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only the first touch event collapses the menu; the later move and up events of the same
        // gesture are simply swallowed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.view.menu.setExpanded(false);
        }
        // Returning true consumes every event, so none reaches the keyboard underneath.
        return true;
    }
}
