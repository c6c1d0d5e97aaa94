// Stand-in for the ray menu library's RayMenu, with the obfuscated names its callers use: the
// items in a row; e() is the inner layout.
package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RayMenu extends a_2 {
    final Layout layout;

    public RayMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        layout = new Layout(context);
        addView(layout);
    }

    public Layout e() {
        return layout;
    }

    @Override
    ViewGroup items() {
        return layout;
    }

    public static class Layout extends LinearLayout {
        Layout(Context context) {
            super(context);
        }

        @Override
        public int getSuggestedMinimumHeight() {
            return super.getSuggestedMinimumHeight();
        }
    }
}
