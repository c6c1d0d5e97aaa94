/*
 * Builds the emoji style chooser: a ListView over a new StyleListAdapter inside a Holo Light
 * AlertDialog with a cancel button, a dismiss listener that empties the adapter and an item
 * listener that applies the choice.
 */
package com.hi.emojikeyboard.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.ListView;

public final class StyleDialogs {
    public static AlertDialog createDialog(Context context) {
        return createDialog(context, true);
    }

    public static AlertDialog createDialog(Context context, final boolean showDialog) {
        ListView listView = new ListView(context);
        // Creating the adapter already starts its background package scan, even if the dialog is
        // never shown.
        StyleListAdapter styleListAdapter = new StyleListAdapter(context);
        listView.setAdapter(styleListAdapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper
                (context, android.R.style.Theme_Holo_Light));
        builder.setView(listView);
        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog dialog = builder.create();
        // With showDialog false the caller receives the built dialog and shows it later.
        if (showDialog) dialog.show();
        dialog.setOnDismissListener(new StyleDialogDismissListener(styleListAdapter));
        listView.setOnItemClickListener(new StyleItemClickListener(styleListAdapter, context, dialog));
        return dialog;
    }
}
