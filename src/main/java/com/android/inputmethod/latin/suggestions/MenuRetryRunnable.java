/*
 * A deferred task that asks the view again to show the menu at the smiley's position.
 */
package com.android.inputmethod.latin.suggestions;

/**
 * Tries again to show the menu once the smiley has settled.
 */
final class MenuRetryRunnable implements Runnable {
    final AnimateView view;

    MenuRetryRunnable(AnimateView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.showMenuAtSmiley();
    }
}
