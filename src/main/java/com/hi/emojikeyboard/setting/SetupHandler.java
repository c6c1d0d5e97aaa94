/*
 * Runs the setup dialog's delayed work on the looper of the thread that built the dialog: message
 * 0 checks whether this keyboard has been enabled, and message 1 opens the system input method
 * picker.
 */
package com.hi.emojikeyboard.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

// 键盘配置Handler
final class SetupHandler extends Handler {
    final ImeSetupDialog owner;

    SetupHandler(ImeSetupDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Until the keyboard is enabled, the check reschedules itself every 100 ms, and
                // only destroy's removal of the messages ends it.
                if (ImeSetupDialog.isImeEnabled(this.owner.activity)) {
                    this.owner.settingsButton.setEnabled(!ImeSetupDialog.isImeEnabled(this.owner.activity));
                    this.owner.pickerButton.setEnabled(!ImeSetupDialog.isDefaultImeSelected(this.owner.activity));
                    // If the keyboard is enabled but not yet the default, the activity is brought
                    // back to the front, with CLEAR_TOP plus SINGLE_TOP reusing the existing
                    // instance; if it is already the default, the dialog is dismissed.
                    if (this.owner.pickerButton.isEnabled()) {
                        // 键盘已配置
                        Intent intent = new Intent();
                        intent.setClass(this.owner.activity, this.owner.activity.getClass());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        this.owner.activity.startActivity(intent);
                    } else {
                        this.owner.dialog.dismiss();
                    }
                } else {
                    this.owner.scheduleRecheck();
                }
                break;
            case 1:
                ((InputMethodManager) this.owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showInputMethodPicker();
                break;
        }
    }
}
