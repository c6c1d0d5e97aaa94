// Stand-in for the arc menu library's ArcMenu: the items lie on a half circle below the menu's
// centre, in its ArcLayout. An item added last comes first among the children.
package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;

/**
 * No centre control button toggles it here, unlike the library's ArcMenu.
 */
public class ArcMenu extends MenuView {
    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs, new ArcLayout(context));
    }

    public ArcLayout getArcLayout() {
        return (ArcLayout) items;
    }

    @Override
    int insertAt() {
        return 0;
    }
}
