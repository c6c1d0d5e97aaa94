/*
 * Closes the in-app purchase activity when its close view is tapped, by calling finish on it.
 */
package com.hi.emojikeyboard.setting;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final IapActivity activity;

    CloseClickListener(IapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
