/*
 * Opens the system input method settings screen and starts the setup dialog's repeated check for
 * this keyboard being enabled. If no activity handles that screen, it shows a short toast instead.
 */
package com.hi.emojikeyboard.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.hi.emojikeyboard.StringRes;
import com.hi.emojikeyboard.StringResolver;

final class ImeSettingsClickListener implements View.OnClickListener {
    final ImeSetupDialog owner;

    ImeSettingsClickListener(ImeSetupDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        try {
            // 跳转进入"设置"中键盘设置页
            owner.activity.startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS).addCategory(
                    Intent.CATEGORY_DEFAULT));
            // This runs only if startActivity did not throw, so polling starts only when the
            // settings screen actually opened.
            owner.scheduleRecheck();
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(owner.activity, StringResolver.resolve(owner.activity, StringRes.settingsNotFound),
                           Toast.LENGTH_SHORT).show();
        }
    }
}
