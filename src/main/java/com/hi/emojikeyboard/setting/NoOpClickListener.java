/*
 * Positive-button listener for the setup dialog that does nothing; the button's default dismissal
 * closes the dialog.
 */
package com.hi.emojikeyboard.setting;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    final ImeSetupDialog owner;

    NoOpClickListener(ImeSetupDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
