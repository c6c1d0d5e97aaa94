/*
 * Turns the gestures that PanelTouchListener feeds in into tab selections; select takes the first
 * tab whose hit test passes at the event's x.
 */
package com.selvirel.emojitips.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A tap on the tab bar selects the tab under it; dragging along the bar selects each tab the
 * finger passes.
 */
final class PanelGestureListener extends GestureDetector.SimpleOnGestureListener {
    final EmojiPanel panel;

    PanelGestureListener(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        // GestureDetector only reports taps and scrolls for a gesture whose down event was
        // accepted, so this must return true.
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        return select(event.getX(), true);
    }

    @Override
    public final boolean onScroll(MotionEvent down, MotionEvent event, float dx, float dy) {
        // A drag selects with animate set to false, while a tap passes true.
        return select(event.getX(), false);
    }

    private boolean select(float x, boolean animate) {
        for (int i = 0; i < this.panel.tabViews.size(); i++) {
            // handleTabTouch with ACTION_CANCEL serves as the hit test, the same call
            // PanelTouchListener uses. The first match wins, and returning false means no tab was
            // under x, so the event is not consumed.
            if (this.panel.handleTabTouch(MotionEvent.ACTION_CANCEL, ((TabViewHolder) this.panel.tabViews.get(i)).icon, x)) {
                this.panel.selectTab(i, animate, true);
                return true;
            }
        }
        return false;
    }
}
