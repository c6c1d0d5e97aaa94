package com.selvirel.emojitips.views;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.du;

/**
 * Grid scroll listener that keeps the selected tab and tip labels in step with the grid.
 */
final class EmojiPanelScrollListener extends du {
    private boolean scrolledUp;
    final EmojiPanel panel;

    EmojiPanelScrollListener(EmojiPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void a(int newState) {
        // On idle, passes the first visible position if the last scroll had negative dx, otherwise
        // gridLayout.l().
        if (newState == 0) {
            int firstVisiblePosition = this.panel.gridLayout.k();
            int lastVisiblePosition = this.panel.gridLayout.l();
            if (firstVisiblePosition != lastVisiblePosition) {
                int scrollState = this.scrolledUp ? firstVisiblePosition : lastVisiblePosition;
                this.panel.emojiAdapter.b(scrollState);
                this.panel.gridLayout.a(this.panel.emojiAdapter);
            }
        }
    }

    @Override
    public final void a(RecyclerView view, int dx, int dy) {
        super.a(view, dx, dy);
        this.scrolledUp = dx < 0;
        // Tabs and tips update only while the pointer is active.
        if (this.panel.pointer != null && this.panel.pointer.active) {
            // the selected tab follows the grid unless the pointer is expanded
            if (!this.panel.pointer.expanded) {
                int tab = this.panel.emojiGridAdapter.getGroupOf(this.panel.gridLayout.k());
                this.panel.selectTab(tab, true, false);
            }
            this.panel.updateTabTips();
        }
    }
}
