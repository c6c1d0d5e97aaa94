// Stand-in for the support library's GridLayoutManager: span items per line, lines along the
// orientation (HORIZONTAL or VERTICAL); the RecyclerView stand-in does the layout with the offset
// and line size kept here.
package android.support.v7.widget;

import android.content.Context;

/**
 * Visible positions come from the offset and one line size taken from the first item, where the
 * support manager reads its laid-out children.
 */
public class GridLayoutManager {
    public static final int HORIZONTAL = 0, VERTICAL = 1;

    final int span;
    int orientation = VERTICAL, offset, line, pending = -1;
    RecyclerView view;

    public GridLayoutManager(Context context, int span) {
        this.span = span;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    int extent() {
        return orientation == HORIZONTAL ? view.getWidth() : view.getHeight();
    }

    int maxOffset() {
        int lines = (view.adapter.getItemCount() + span - 1) / span;
        return Math.max(0, lines * line - extent());
    }

    /** -1 when nothing is laid out. */
    public int findFirstVisibleItemPosition() {
        return view.getChildCount() == 0 ? -1 : offset / line * span;
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return view.getChildCount() == 0 ? -1 : Math.min((offset + line - 1) / line * span, findLastVisibleItemPosition());
    }

    public int findLastVisibleItemPosition() {
        return view.getChildCount() == 0 ? -1 : findFirstVisibleItemPosition() + view.getChildCount() - 1;
    }

    /** Scrolls so that the position's line comes first, at the next layout. */
    public void scrollToPosition(int position) {
        pending = position;
        view.requestLayout();
    }

    /** Smooth scroll to the scroller's target: settles at once. */
    public void startSmoothScroll(RecyclerView.SmoothScroller scroller) {
        int to = Math.max(0, Math.min(scroller.target / span * line, maxOffset()));
        if (to != offset) {
            view.setScrollState(RecyclerView.SCROLL_STATE_SETTLING);
            view.offsetTo(to);
            view.setScrollState(RecyclerView.SCROLL_STATE_IDLE);
        }
    }
}
