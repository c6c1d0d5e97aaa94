/*
 * Opens the arc menu at the smiley's position when the smiley is tapped.
 */
package com.android.inputmethod.latin.suggestions;

import android.view.View;

/**
 * Tapping the smiley opens the arc menu around it.
 */
final class SmileyClickListener implements View.OnClickListener {
    final AnimateView view;

    SmileyClickListener(AnimateView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // The view works out the placement.
        this.view.showMenuAtSmiley();
    }
}
