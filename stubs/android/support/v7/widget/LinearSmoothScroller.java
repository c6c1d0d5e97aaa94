// Stand-in for the support library's LinearSmoothScroller: a RecyclerView.SmoothScroller whose
// target GridLayoutManager.startSmoothScroll scrolls to.
package android.support.v7.widget;

import android.content.Context;

/**
 * Ignores the context and does no animation.
 */
public class LinearSmoothScroller extends RecyclerView.SmoothScroller {
    public LinearSmoothScroller(Context context) {
    }
}
