/*
 * Reads values from the online config service with caller-supplied fallbacks, either as strings or
 * as parsed ints.
 */
package com.selvirel.commonlib;

import android.content.Context;

import com.umeng.onlineconfig.OnlineConfigAgent;

/**
 * The values the online-config service stored, with a default for each one it did not serve.
 */
public final class OnlineConfigUtil {

    public static String getString(Context context, String key, String defaultValue) {
        // A null value means the service has not served this key.
        String value = OnlineConfigAgent.getInstance().getConfigParams(context, key);
        return value != null ? value : defaultValue;
    }

    public static int getInt(Context context, String key, int defaultValue) {
        try {
            // A missing key gives parseInt(null), which throws NumberFormatException; so "12"
            // gives 12, while null or "abc" gives defaultValue.
            return Integer.parseInt(getString(context, key, null));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
