// Stand-in for the support library's RecyclerView: a plain grid that lays out and binds the items
// on screen through its GridLayoutManager (child i holds adapter position
// findFirstVisibleItemPosition() + i), scrolls by touch or scrollBy, and tells its
// OnScrollListeners. No recycling pool: holders are kept per screen slot and bound again.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Every item takes the first holder's line size, and there is no fling or item animation, where
 * the support RecyclerView measures each child.
 */
public class RecyclerView extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0, SCROLL_STATE_DRAGGING = 1, SCROLL_STATE_SETTLING = 2;

    Adapter adapter;
    GridLayoutManager layout;
    final ArrayList<OnScrollListener> listeners = new ArrayList<>();
    final ArrayList<ViewHolder> holders = new ArrayList<>();
    int state, dispatched;
    float lastX, lastY;
    final int touchSlop;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        listeners.add(listener);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // A null adapter throws here, while the support RecyclerView accepts null and clears its
        // items.
        adapter.view = this;
        requestLayout();
    }

    public void setLayoutManager(GridLayoutManager layout) {
        this.layout = layout;
        // A null manager throws here, unlike in the support RecyclerView.
        layout.view = this;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        fill();
        dispatchScrolled();
    }

    /** Binds and places the items on screen for the layout's offset. */
    void fill() {
        GridLayoutManager g = layout;
        int count = adapter == null || g == null ? 0 : adapter.getItemCount();
        boolean horizontal = g != null && g.orientation == GridLayoutManager.HORIZONTAL;
        int cross = g == null ? 0 : (horizontal ? getHeight() : getWidth()) / g.span;
        if (count == 0 || cross == 0) {
            removeAllViewsInLayout();
            return;
        }
        if (holders.isEmpty()) {
            holders.add(adapter.onCreateViewHolder(this, 0));
        }
        g.line = measure(holders.get(0).itemView, horizontal, cross);
        if (g.pending >= 0) {
            g.offset = g.pending / g.span * g.line;
            g.pending = -1;
        }
        g.offset = Math.max(0, Math.min(g.offset, g.maxOffset()));
        int first = g.offset / g.line * g.span;
        int last = Math.min(count, (g.offset + g.extent() + g.line - 1) / g.line * g.span);
        removeAllViewsInLayout();
        for (int p = first; p < last; p++) {
            int i = p - first;
            if (i == holders.size()) {
                holders.add(adapter.onCreateViewHolder(this, 0));
            }
            View child = holders.get(i).itemView;
            adapter.onBindViewHolder(holders.get(i), p);
            addViewInLayout(child, i, child.getLayoutParams() != null ? child.getLayoutParams() : generateDefaultLayoutParams(), true);
            measure(child, horizontal, cross);
            int main = p / g.span * g.line - g.offset, side = p % g.span * cross;
            int x = horizontal ? main : side, y = horizontal ? side : main;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    /** Measures a cell at the cross size; returns its size along the scroll direction. */
    private int measure(View child, boolean horizontal, int cross) {
        LayoutParams lp = child.getLayoutParams();
        int size = lp == null ? 0 : horizontal ? lp.width : lp.height;
        int main = size > 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int side = MeasureSpec.makeMeasureSpec(cross, MeasureSpec.EXACTLY);
        child.measure(horizontal ? main : side, horizontal ? side : main);
        int measured = horizontal ? child.getMeasuredWidth() : child.getMeasuredHeight();
        return measured > 0 ? measured : cross;
    }

    /** Moves the content to an offset along the scroll direction and tells the listeners. */
    void offsetTo(int offset) {
        layout.offset = Math.max(0, Math.min(offset, layout.maxOffset()));
        fill();
        invalidate();
        dispatchScrolled();
    }

    private void dispatchScrolled() {
        // An unchanged offset tells no listener, while the support RecyclerView also calls
        // onScrolled with 0, 0 after a layout.
        if (layout == null || layout.offset == dispatched) {
            return;
        }
        int d = layout.offset - dispatched;
        dispatched = layout.offset;
        for (OnScrollListener listener : new ArrayList<>(listeners)) {
            listener.onScrolled(this, layout.orientation == GridLayoutManager.HORIZONTAL ? d : 0, layout.orientation == GridLayoutManager.HORIZONTAL ? 0 : d);
        }
    }

    void setScrollState(int state) {
        if (this.state != state) {
            this.state = state;
            for (OnScrollListener listener : new ArrayList<>(listeners)) {
                listener.onScrollStateChanged(this, state);
            }
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        if (layout != null) {
            offsetTo(layout.offset + (layout.orientation == GridLayoutManager.HORIZONTAL ? x : y));
        }
    }

    private float delta(MotionEvent e) {
        return layout.orientation == GridLayoutManager.HORIZONTAL ? lastX - e.getX() : lastY - e.getY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = e.getX();
            lastY = e.getY();
        }
        return layout != null && e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(delta(e)) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (layout == null) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setScrollState(SCROLL_STATE_DRAGGING);
                scrollBy((int) delta(e), (int) delta(e));
                break;
            // Lifting the finger stops at once, without the fling and SETTLING state of the
            // support RecyclerView.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                break;
        }
        lastX = e.getX();
        lastY = e.getY();
        return true;
    }

    public abstract static class Adapter {
        RecyclerView view;

        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        /** The data changed: the items on screen are bound again at the next layout. */
        public final void notifyDataSetChanged() {
            if (view != null) {
                view.requestLayout();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class OnScrollListener {
        /** The scroll state changed: SCROLL_STATE_IDLE, _DRAGGING or _SETTLING. */
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        /** The content scrolled by dx, dy pixels. */
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** Holds the target position that GridLayoutManager.startSmoothScroll scrolls to. */
    public abstract static class SmoothScroller {
        int target;

        public void setTargetPosition(int position) {
            target = position;
        }
    }
}
