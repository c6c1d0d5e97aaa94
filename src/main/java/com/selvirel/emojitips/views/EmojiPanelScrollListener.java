/*
 * Keeps the emoji grid and the tab strip in step: while the grid scrolls it selects the tab of the
 * first visible item and repositions category labels, and when scrolling stops it smooth-scrolls
 * so no column is left cut off at the leading edge.
 */
package com.selvirel.emojitips.views;

import android.support.v7.widget.RecyclerView;

final class EmojiPanelScrollListener extends RecyclerView.OnScrollListener {
    /**
     * True when the last onScrolled call had negative dx.
     */
    private boolean scrolledBack;
    final EmojiPanel panel;

    EmojiPanelScrollListener(EmojiPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // On idle, passes the first visible position if the last scroll had negative dx, otherwise
        // the first completely visible one.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int firstVisiblePosition = this.panel.gridLayout.findFirstVisibleItemPosition();
            int firstCompletelyVisiblePosition = this.panel.gridLayout.findFirstCompletelyVisibleItemPosition();
            // Equal positions mean the leading column is already whole, so no snap starts.
            if (firstVisiblePosition != firstCompletelyVisiblePosition) {
                this.panel.smoothScroller.setTargetPosition(this.scrolledBack ? firstVisiblePosition : firstCompletelyVisiblePosition);
                this.panel.gridLayout.startSmoothScroll(this.panel.smoothScroller);
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.scrolledBack = dx < 0;
        if (this.panel.pointer != null && this.panel.pointer.active) {
            // the selected tab follows the grid unless the pointer is expanded
            if (!this.panel.pointer.expanded) {
                int tab = this.panel.emojiGridAdapter.getGroupOf(this.panel.gridLayout.findFirstVisibleItemPosition());
                // scroll is false, so only the tab and pointer change and the grid is not moved
                // again.
                this.panel.selectTab(tab, true, false);
            }
            this.panel.updateTabTips();
        }
    }
}
