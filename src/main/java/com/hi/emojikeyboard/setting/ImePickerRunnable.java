/*
 * Starts TransparentActivity for a result with request code 2, the code that
 * ImeSetupDialog.refreshState treats as a return from keyboard selection.
 */
package com.hi.emojikeyboard.setting;

import android.content.Intent;

final class ImePickerRunnable implements Runnable {
    final ImePickerClickListener owner;

    ImePickerRunnable(ImePickerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.activity.startActivityForResult(new Intent(owner.owner.activity, TransparentActivity.class), 2);
    }
}
