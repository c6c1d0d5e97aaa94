/*
 * Each tab that passes the ACTION_CANCEL hit test at the event's x gets the call again with the
 * real action, so only a tab under the finger sees it. The event then goes to the detector, whose
 * answer decides whether the touch is consumed.
 */
package com.selvirel.emojitips.views;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches over the tab bar: the pointer pill expands at the pressed tab and collapses at the tab
 * where the finger lifts; the gestures go on to PanelGestureListener.
 */
final class PanelTouchListener implements View.OnTouchListener {
    final EmojiPanel panel;
    final GestureDetector detector;

    PanelTouchListener(EmojiPanel panel, GestureDetector detector) {
        this.panel = panel;
        this.detector = detector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        for (int i = 0; i < this.panel.tabViews.size(); i++) {
            View tab = ((TabViewHolder) this.panel.tabViews.get(i)).icon;
            if (this.panel.handleTabTouch(MotionEvent.ACTION_CANCEL, tab, event.getX())) {
                this.panel.handleTabTouch(event.getAction(), tab, event.getX());
            }
        }
        return this.detector.onTouchEvent(event);
    }
}
