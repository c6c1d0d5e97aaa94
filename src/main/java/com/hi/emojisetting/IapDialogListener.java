/*
 * Dialog button handler that opens IapActivity from the held PreviewActivity, passing theme_lite
 * under the EVENT_VALUE extra, whichever button was pressed.
 */
package com.hi.emojisetting;

import android.content.DialogInterface;
import android.content.Intent;

import com.hi.emojikeyboard.setting.IapActivity;

final class IapDialogListener implements DialogInterface.OnClickListener {
    final PreviewActivity activity;

    IapDialogListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, IapActivity.class).putExtra("EVENT_VALUE", "theme_lite"));
    }
}
