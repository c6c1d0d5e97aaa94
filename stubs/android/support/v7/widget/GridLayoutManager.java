// Stand-in for the support library's GridLayoutManager, with the obfuscated member names its
// callers use: span items per line, lines along the orientation (0 horizontal, 1 vertical); the
// RecyclerView stand-in does the layout with the offset and line size kept here.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager {
    final int span;
    int orientation = 1, offset, line, pending = -1;
    RecyclerView view;

    public GridLayoutManager(Context context, int span) {
        this(span);
    }

    public GridLayoutManager(int span) {
        this.span = span;
    }

    /** Sets the orientation. */
    public void a(int orientation) {
        this.orientation = orientation;
    }

    int extent() {
        return orientation == 0 ? view.getWidth() : view.getHeight();
    }

    int maxOffset() {
        int lines = (view.adapter.getItemCount() + span - 1) / span;
        return Math.max(0, lines * line - extent());
    }

    /** First visible position, -1 when nothing is laid out. */
    public int k() {
        return view.getChildCount() == 0 ? -1 : offset / line * span;
    }

    /** First completely visible position. */
    public int l() {
        return view.getChildCount() == 0 ? -1 : Math.min((offset + line - 1) / line * span, m());
    }

    /** Last visible position. */
    public int m() {
        return view.getChildCount() == 0 ? -1 : k() + view.getChildCount() - 1;
    }

    /** Scrolls so that the position's line comes first, at the next layout. */
    public void e(int position) {
        pending = position;
        view.requestLayout();
    }

    /** Smooth scroll to the scroller's target: settles at once. */
    public void a(eb scroller) {
        int to = Math.max(0, Math.min(scroller.target / span * line, maxOffset()));
        if (to != offset) {
            view.setScrollState(2);
            view.offsetTo(to);
            view.setScrollState(0);
        }
    }
}
