/*
 * Tapping the success view of IapActivity closes that screen.
 */
package com.hi.emojikeyboard.setting;

import android.view.View;

/** Tapping the success view closes the purchase screen. */
final class SuccessClickListener implements View.OnClickListener {
    /**
     * The screen that the tap closes.
     */
    final IapActivity activity;

    SuccessClickListener(IapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
