/*
 * Listens to the menu's expand state and hides the menu when a collapse is reported while it is
 * still visible.
 */
package com.android.inputmethod.latin.suggestions;

import com.capricorn.MenuView;

/**
 * Hides the menu once it has collapsed.
 */
final class MenuCollapseListener implements MenuView.Listener {
    final AnimateView view;

    MenuCollapseListener(AnimateView view) {
        this.view = view;
    }

    @Override
    public final void onExpandChanged(boolean expanded) {
        // Expansions and repeated collapse reports of an already hidden menu are ignored, so
        // hideMenu runs once per collapse.
        if (!expanded && this.view.isMenuVisible()) {
            this.view.hideMenu();
        }
    }
}
