package com.hi.emojikeyboard.setting;

import android.content.DialogInterface;

/**
 * On dismiss, empties the adapter, stops its loader thread and drops its context.
 */
final class StyleDialogDismissListener implements DialogInterface.OnDismissListener {
    final StyleListAdapter adapter;

    StyleDialogDismissListener(StyleListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        adapter.clearStyles();
    }
}
