/*
 * Forwards every click to the static PreviewActivity.performAction for the held activity, ignoring
 * which view was clicked.
 */
package com.hi.emojisetting;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final PreviewActivity activity;

    ActionClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PreviewActivity.performAction(activity);
    }
}
