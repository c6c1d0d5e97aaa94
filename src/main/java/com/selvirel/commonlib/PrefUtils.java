package com.selvirel.commonlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Preferences of this app, kept in the default shared preferences under keys computed by
 * toPrefKey, and resource lookups by name.
 */
public final class PrefUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The key a preference is stored under: the MD5 of its name, in hex. */
    public static String toPrefKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return key;
        }
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(toPrefKey(key), false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(toPrefKey(key), value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(toPrefKey(key), defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(toPrefKey(key), value).apply();
    }

    public static float getFloat(Context context, String key) {
        return prefs(context).getFloat(toPrefKey(key), 0f);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(toPrefKey(key), defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(toPrefKey(key), value).apply();
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        return getString(context, key, defaultValue);
    }

    public static void putPrefString(Context context, String key, String value) {
        putString(context, key, value);
    }

    /** A resource of this context's package by name, 0 when there is none. */
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** A string resource by name; throws Resources.NotFoundException when there is none. */
    public static String getResourceString(Context context, String name) {
        return context.getString(getResourceId(context, name, "string"));
    }
}
