// Stand-in for the arc menu library's ArcLayout: lays out the menu's items on a half circle below
// its centre; getLayoutSize() is its width and height.
package com.capricorn;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Items are fixed at 48 dp on a half circle two items in radius, where the library's ArcLayout
 * takes both through setChildSize and setArc.
 */
public class ArcLayout extends ViewGroup {
    final int childSize;

    ArcLayout(Context context) {
        super(context);
        childSize = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    /** The layout's size: a radius of two items on each side of the centre item. */
    public int getLayoutSize() {
        return 5 * childSize;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(getLayoutSize(), getLayoutSize());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int n = getChildCount(), centre = getLayoutSize() / 2, radius = 2 * childSize;
        for (int i = 0; i < n; i++) {
            double angle = n == 1 ? Math.PI / 2 : Math.PI * i / (n - 1);
            int x = centre + (int) (radius * Math.cos(angle)) - childSize / 2;
            int y = centre + (int) (radius * Math.sin(angle)) - childSize / 2;
            getChildAt(i).layout(x, y, x + childSize, y + childSize);
        }
    }
}
