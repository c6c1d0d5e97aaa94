package com.hi.emojikeyboard.setting;

import android.content.DialogInterface;

import com.android.inputmethod.latin.LatinIME;

/**
 * On dismiss, empties the adapter, stops its loader thread and drops its context. The keyboard's
 * chooser then has the panel show the chosen style.
 */
final class StyleDialogDismissListener implements DialogInterface.OnDismissListener {
    final StyleListAdapter adapter;

    StyleDialogDismissListener(StyleListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (adapter.context instanceof LatinIME) {
            ((LatinIME) adapter.context).showEmojiPanel();
        }
        adapter.clearStyles();
    }
}
