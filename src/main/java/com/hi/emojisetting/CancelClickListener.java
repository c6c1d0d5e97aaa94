package com.hi.emojisetting;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final PreviewActivity activity;

    CancelClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Result 0 is RESULT_CANCELED, and it is set before leaving so the caller receives it.
        activity.setResult(0);
        activity.onBackPressed();
    }
}
