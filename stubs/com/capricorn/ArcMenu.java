// Stand-in for the arc menu library's ArcMenu, with the obfuscated names its callers use: the
// items lie on a half circle below the menu's centre; d() is the inner layout, whose a() is its
// size. An item added last comes first among the children.
package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ArcMenu extends a_2 {
    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs, new Layout(context));
    }

    public Layout d() {
        return (Layout) items;
    }

    @Override
    int insertAt() {
        return 0;
    }

    public static class Layout extends ViewGroup {
        final int child;

        Layout(Context context) {
            super(context);
            child = (int) (48 * context.getResources().getDisplayMetrics().density);
        }

        /** The layout's size: a radius of two items on each side of the centre item. */
        public int a() {
            return 5 * child;
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(child, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(a(), a());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int n = getChildCount(), centre = a() / 2, radius = 2 * child;
            for (int i = 0; i < n; i++) {
                double angle = n == 1 ? Math.PI / 2 : Math.PI * i / (n - 1);
                int x = centre + (int) (radius * Math.cos(angle)) - child / 2;
                int y = centre + (int) (radius * Math.sin(angle)) - child / 2;
                getChildAt(i).layout(x, y, x + child, y + child);
            }
        }
    }
}
