// Stand-in for the arc/ray menu library's common menu view: item views with their click
// listeners, shown while the menu is expanded, and a listener told when it expands or collapses.
package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Items show and hide at once through their visibility, without the library's fly-out animation.
 */
public abstract class MenuView extends FrameLayout {
    public interface Listener {
        void onExpandChanged(boolean expanded);
    }

    Listener listener;
    boolean expanded;
    /** The inner layout that holds the items. */
    final ViewGroup items;

    MenuView(Context context, AttributeSet attrs, ViewGroup items) {
        super(context, attrs);
        this.items = items;
        addView(items);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void addItem(View item, View.OnClickListener listener) {
        item.setOnClickListener(listener);
        item.setVisibility(expanded ? VISIBLE : INVISIBLE);
        items.addView(item, insertAt());
    }

    /** Where a new item goes among the children: -1 last. */
    int insertAt() {
        return -1;
    }

    /** Whether the items are out. */
    public boolean isExpanded() {
        return expanded;
    }

    public int getItemCount() {
        return items.getChildCount();
    }

    public View getItemAt(int index) {
        return items.getChildAt(index);
    }

    /** Expands or collapses the menu and tells the listener. */
    public void setExpanded(boolean expand) {
        if (expanded == expand) {
            return;
        }
        expanded = expand;
        for (int i = 0; i < getItemCount(); i++) {
            getItemAt(i).setVisibility(expand ? VISIBLE : INVISIBLE);
        }
        if (listener != null) {
            listener.onExpandChanged(expand);
        }
    }
}
