// Stand-in for the ray menu library's RayLayout: the menu's items in a row.
package com.capricorn;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A plain horizontal row with no animation, unlike the library's.
 */
public class RayLayout extends LinearLayout {
    RayLayout(Context context) {
        super(context);
    }

    @Override
    public int getSuggestedMinimumHeight() {
        return super.getSuggestedMinimumHeight();
    }
}
