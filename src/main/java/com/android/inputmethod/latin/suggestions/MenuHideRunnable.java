/*
 * Runs after the menu has been hidden and detaches the menu container from its parent, unless the
 * menu was shown again in the meantime.
 */
package com.android.inputmethod.latin.suggestions;

import android.view.ViewGroup;

/**
 * Takes the hidden menu's container off the window, so touches reach the keyboard again.
 */
final class MenuHideRunnable implements Runnable {
    final AnimateView view;

    MenuHideRunnable(AnimateView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // The menu may have been shown again since it was hidden.
        if (this.view.isMenuVisible()) {
            return;
        }
        // Forces the collapsed state so that a later show starts from a closed menu.
        this.view.menu.setExpanded(false);
        // The parent is null after an earlier run removed the container, so repeated runs do
        // nothing.
        if (this.view.container.getParent() != null) {
            ((ViewGroup) this.view.container.getParent()).removeView(this.view.container);
        }
    }
}
