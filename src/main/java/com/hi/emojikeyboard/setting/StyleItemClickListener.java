/*
 * Handles a tap in the style chooser: a selectable item is stored as the current style and its row
 * checked, while an entry that is not installed asks PackageContextUtils for a launch intent for
 * its key and starts it if one comes back. Every path ends by dismissing the dialog, which fires
 * the dismiss listener set in StyleDialogs.
 */
package com.hi.emojikeyboard.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.hi.emojikeyboard.IdRes;
import com.selvirel.commonlib.PackageContextUtils;
import com.selvirel.commonlib.PrefUtils;

final class StyleItemClickListener implements AdapterView.OnItemClickListener {
    final StyleListAdapter adapter;
    final Context context;
    final AlertDialog styleChooseDialog;

    StyleItemClickListener(StyleListAdapter adapter, Context context, AlertDialog alertDialog) {
        this.adapter = adapter;
        this.context = context;
        this.styleChooseDialog = alertDialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        StyleItem style = this.adapter.getStyle(position);
        if (!style.isPreferenceItem) {
            Intent intent = PackageContextUtils.getLaunchIntent(this.context, style.styleKey);
            if (intent == null) {
                this.styleChooseDialog.dismiss();
                return;
            } else {
                this.context.startActivity(intent);
                this.styleChooseDialog.dismiss();
                return;
            }
        }
        PrefUtils.putString(this.context, "KEY_EMOJI_STYLE_NEW2", style.styleKey);
        ((CheckedTextView) view.findViewById(IdRes.style_name)).setChecked(true);
        this.styleChooseDialog.dismiss();
    }
}
