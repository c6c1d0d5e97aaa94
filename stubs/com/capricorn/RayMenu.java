// Stand-in for the ray menu library's RayMenu: the items in a row, in its RayLayout.
package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;

/**
 * No control button toggles it, unlike the library's RayMenu.
 */
public class RayMenu extends MenuView {
    public RayMenu(Context context, AttributeSet attrs) {
        super(context, attrs, new RayLayout(context));
    }

    public RayLayout getRayLayout() {
        return (RayLayout) items;
    }
}
