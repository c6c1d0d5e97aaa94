/*
 * Does one backspace through the input method's current connection, and does nothing when the
 * panel has no service or the service has no connection.
 */
package com.selvirel.emojitips.views;

import android.view.View;
import android.view.inputmethod.InputConnection;

/**
 * Deletes the selection, or else the code point before the cursor.
 */
final class BackspaceClickListener implements View.OnClickListener {
    final EmojiPanel panel;

    BackspaceClickListener(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        InputConnection connection = this.panel.inputMethodService == null ? null : this.panel.inputMethodService.getCurrentInputConnection();
        if (connection == null) {
            return;
        }
        CharSequence selected = connection.getSelectedText(0);
        if (selected != null && selected.length() > 0) {
            // Committing empty text replaces the selection, so a selection is removed whole and
            // nothing before it is touched.
            connection.commitText("", 1);
            return;
        }
        CharSequence before = connection.getTextBeforeCursor(2, 0);
        // An emoji outside the basic plane is a surrogate pair: both halves go together.
        boolean pair = before != null && before.length() == 2 && Character.isSurrogatePair(before.charAt(0), before.charAt(1));
        // Example: with a and a two-char emoji before the cursor, the last two chars form a pair
        // and both are deleted; with ab, only b is deleted; with one char or none before the
        // cursor, the count is 1.
        connection.deleteSurroundingText(pair ? 2 : 1, 0);
    }
}
