/*
 * Dialog button handler that ignores both the click and the button pressed, and holds a
 * PreviewActivity given at construction.
 */
package com.hi.emojisetting;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
    final PreviewActivity activity;

    NoOpDialogListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // no-op
    }
}
