/*
 * Forwards the setup dialog's dismiss event to its owner, which notifies its callback and drops
 * its dialog reference.
 */
package com.hi.emojikeyboard.setting;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final ImeSetupDialog owner;

    DialogDismissListener(ImeSetupDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.onDialogDismissed();
    }
}
