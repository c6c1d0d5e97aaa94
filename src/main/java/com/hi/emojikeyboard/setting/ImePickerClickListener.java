/*
 * Hides the setup dialog on a tap without dismissing it, and 200 ms later runs ImePickerRunnable
 * on the view's message queue.
 */
package com.hi.emojikeyboard.setting;

import android.view.View;

final class ImePickerClickListener implements View.OnClickListener {
    final ImeSetupDialog owner;

    ImePickerClickListener(ImeSetupDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        owner.dialog.hide();
        view.postDelayed(new ImePickerRunnable(this), 200);
    }
}
