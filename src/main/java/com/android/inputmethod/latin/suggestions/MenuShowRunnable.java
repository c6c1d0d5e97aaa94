/*
 * A deferred task that expands the menu once the view has shown it.
 */
package com.android.inputmethod.latin.suggestions;

/**
 * Expands the menu once it is shown.
 */
final class MenuShowRunnable implements Runnable {
    final AnimateView view;

    MenuShowRunnable(AnimateView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.menu.setExpanded(true);
    }
}
