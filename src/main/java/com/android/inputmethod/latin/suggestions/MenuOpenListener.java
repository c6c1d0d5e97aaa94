package com.android.inputmethod.latin.suggestions;

import com.capricorn.a_2;

/**
 * Hides the menu once it has collapsed.
 */
final class MenuOpenListener implements a_2.Listener {
    final AnimateView view;

    MenuOpenListener(AnimateView view) {
        this.view = view;
    }

    @Override
    public final void a(boolean expanded) {
        if (!expanded && this.view.isMenuVisible()) {
            this.view.hideMenu();
        }
    }
}
