/*
 * On a click, marks the held PreviewActivity's result as cancelled and then runs its back
 * navigation, whichever view was clicked.
 */
package com.hi.emojisetting;

import android.app.Activity;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final PreviewActivity activity;

    CancelClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Set before leaving so the caller receives it.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.onBackPressed();
    }
}
