/*
 * Copies values from the online config store into static fields of AppConfig and UpdateManager,
 * then runs the update check. UpdateManager runs it at once when offline, or through
 * OnlineConfigReceiver once config data arrives.
 */
package com.hi.emojikeyboard.setting;

import android.content.Context;
import android.text.TextUtils;

import com.hi.emojikeyboard.AppConfig;
import com.selvirel.commonlib.OnlineConfigUtil;

final class ConfigLoadRunnable implements Runnable {
    final Context context;

    ConfigLoadRunnable(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        // Each flag is true only when its stored string equals "1"; the first two default to on,
        // the third to off.
        AppConfig.autoPopupEnabled = TextUtils.equals("1", OnlineConfigUtil.getString(this.context, UpdateManager.keyFlagA, "1"));
        AppConfig.scrollTipsEnabled = TextUtils.equals("1", OnlineConfigUtil.getString(this.context, UpdateManager.keyFlagB, "1"));
        AppConfig.disabled = TextUtils.equals("1", OnlineConfigUtil.getString(this.context, UpdateManager.keyFlagC, "0"));
        // check rate
        UpdateManager.liteRateDefault = OnlineConfigUtil.getInt(this.context, UpdateManager.keyRateLite, 20);
        UpdateManager.proRateDefault = OnlineConfigUtil.getInt(this.context, UpdateManager.keyRatePro, 10);
        // SAMSUNG_FONT_PACK_NAME
        AppConfig.samsungFontPackName = OnlineConfigUtil.getString(this.context, UpdateManager.keySamsungFontPack,
                                                                   AppConfig.samsungFontPackName);
        // check update
        UpdateManager.checkUpdate(this.context);
    }
}
