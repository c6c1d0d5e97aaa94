// Stand-in for the ray menu library's RayMenu, with the obfuscated names its callers use: the
// items in a row; e() is the inner layout.
package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RayMenu extends a_2 {
    public RayMenu(Context context, AttributeSet attrs) {
        super(context, attrs, new Layout(context));
    }

    public Layout e() {
        return (Layout) items;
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
