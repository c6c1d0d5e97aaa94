/*
 * Stores this app's simple settings in the default shared preferences, always under the hashed key
 * from toPrefKey, so a value is found only by passing the same raw name to the matching getter. It
 * also looks up resources by name. getResourceId is the base that every lookup builds on, and
 * getResId adds the theme's numeric type codes. findThemeResource tries a theme package before
 * this app's own and returns a ThemeResourceRef, which the typed getTheme readers turn into a
 * value. It also holds the pressed-state sets for tinted drawables, a child remover and the device
 * id lookup.
 */
package com.selvirel.commonlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.ViewGroup;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Preferences of this app, kept in the default shared preferences under keys computed by
 * toPrefKey, and resource lookups by name.
 */
public final class PrefUtils {

    /**
     * Every getter and putter goes through this and toPrefKey, so a raw name written by one putX
     * is only found again by the getX of the same type.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The key a preference is stored under: the MD5 of its name, in hex. */
    public static String toPrefKey(String key) {
        try {
            // MD5 always gives 16 bytes, that is 128 bits, so the hex form below is always 32
            // characters long.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // The sign argument 1 keeps the number positive, so no minus sign appears. %032x keeps
            // leading zeros: a digest starting with byte 0x0f gives 0f at the front rather than
            // dropping the zero.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Only in this case is the value stored under the raw name instead of the hash.
            return key;
        }
    }

    public static boolean getBoolean(Context context, String key) {
        // Returns false when nothing is stored under the hashed key.
        return prefs(context).getBoolean(toPrefKey(key), false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory map at once and writes to disk asynchronously.
        prefs(context).edit().putBoolean(toPrefKey(key), value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(toPrefKey(key), defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(toPrefKey(key), value).apply();
    }

    public static float getFloat(Context context, String key) {
        // Returns 0 when nothing is stored.
        return prefs(context).getFloat(toPrefKey(key), 0f);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(toPrefKey(key), defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(toPrefKey(key), value).apply();
    }

    /**
     * A resource of this context's package by name, 0 when there is none; a missing plugin's null
     * context has none, so its style finds no emoji and falls back (StyleLoadTask).
     */
    public static int getResourceId(Context context, String name, String type) {
        // A null context returns 0 without touching any resources; getIdentifier also returns 0
        // for a name that is not found.
        return context == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** A string resource by name; throws IllegalAccessError when there is none (PluginInfo reads it as a plugin's format error). */
    public static String getResourceString(Context context, String name) {
        int id = getResourceId(context, name, "string");
        // Checked here because getString(0) would throw Resources.NotFoundException instead of the
        // error that callers expect.
        if (id == 0) {
            throw new IllegalAccessError("no string " + name + " in " + context.getPackageName());
        }
        return context.getString(id);
    }

    /** A string resource by name; throws Resources.NotFoundException when there is none. */
    public static String getResString(Context context, String name) {
        return context.getString(getResourceId(context, name, "string"));
    }

    /** State sets of the theme's derived colour lists and of the emoji panel's tinted drawables. */
    public static final int[] stateSetHighlighted = {android.R.attr.state_pressed};
    /**
     * A negative attribute means that state must be absent, so this set matches only when the view
     * is neither pressed nor selected. The highlighted set matches on pressed whatever else holds.
     */
    public static final int[] stateSetNormal = {-android.R.attr.state_pressed, -android.R.attr.state_selected};
    /** Matches every state: the panel's tab icons are disabled views and still show with it. */
    public static final int[] stateSetDefault = {};

    /** Removes the parent's children that carry the id. */
    public static void clearViews(ViewGroup parent, int id) {
        // Walks backwards so that a removal does not shift the children still to be visited. For
        // example, with ids 5, 5, 7, a forward walk that removes index 0 would move the second 5
        // to index 0 and then skip it.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            if (parent.getChildAt(i).getId() == id) {
                parent.removeViewAt(i);
            }
        }
    }

    /** Resource types by the theme's type codes: 1 drawable, 2 string, 3 color, 4 dimen, 5 fraction, 6 integer, 9 bool, 10 color state list. */
    private static final String[] THEME_RES_TYPES = {null, "drawable", "string", "color", "dimen", "fraction", "integer", null, null, "bool", "color"};

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** A resource of this context's package by name and theme type code, 0 when there is none. */
    public static int getResId(Context context, String name, int type) {
        // The code indexes the table directly, and a code outside 0 to 10 throws
        // ArrayIndexOutOfBoundsException. Code 10 maps to color, because color state lists are
        // color resources.
        return getResourceId(context, name, THEME_RES_TYPES[type]);
    }

    public static Drawable loadDrawable(Context context, int resId) {
        // Context.getDrawable throws Resources.NotFoundException for id 0, so getResDrawable
        // throws when the name is missing.
        return context.getDrawable(resId);
    }

    public static Drawable getResDrawable(Context context, String name) {
        return loadDrawable(context, getResourceId(context, name, "drawable"));
    }

    /** themeKey from the theme's package when it has it, else defaultKey from this app's. */
    public static ThemeResourceRef findThemeResource(Context themeContext, Context baseContext, String themeKey, String defaultKey, int type) {
        int resId = getResId(themeContext, themeKey, type);
        if (resId != 0) {
            // found is true only here; the fallback below reports false even when this app has the
            // resource.
            return new ThemeResourceRef(themeContext, resId, true);
        }
        // The id may be 0 here when this app lacks defaultKey too.
        return new ThemeResourceRef(baseContext, getResId(baseContext, defaultKey, type), false);
    }

    /** null when neither package has the string. */
    public static String getThemeString(Context themeContext, Context baseContext, String themeKey, String defaultKey) {
        ThemeResourceRef ref = findThemeResource(themeContext, baseContext, themeKey, defaultKey, 2);
        // Only the string reader checks for 0; the typed readers below pass it straight to
        // Resources.
        return ref.resId == 0 ? null : ref.context.getString(ref.resId);
    }

    // The typed lookups below throw Resources.NotFoundException when neither package has the key.
    public static int getThemeColor(Context themeContext, Context baseContext, String themeKey, String defaultKey) {
        ThemeResourceRef ref = findThemeResource(themeContext, baseContext, themeKey, defaultKey, 3);
        return ref.context.getResources().getColor(ref.resId);
    }

    public static float getThemeFloat(Context themeContext, Context baseContext, String themeKey, String defaultKey) {
        ThemeResourceRef ref = findThemeResource(themeContext, baseContext, themeKey, defaultKey, 4);
        // getDimension returns the value converted to pixels for the current display.
        return ref.context.getResources().getDimension(ref.resId);
    }

    public static float getThemeFraction(Context themeContext, Context baseContext, String themeKey, String defaultKey) {
        ThemeResourceRef ref = findThemeResource(themeContext, baseContext, themeKey, defaultKey, 5);
        // With base and pbase both 1, a value of 50% and a value of 50%p both read as 0.5.
        return ref.context.getResources().getFraction(ref.resId, 1, 1);
    }

    public static int getThemeInt(Context themeContext, Context baseContext, String themeKey, String defaultKey) {
        ThemeResourceRef ref = findThemeResource(themeContext, baseContext, themeKey, defaultKey, 6);
        return ref.context.getResources().getInteger(ref.resId);
    }

    public static boolean getThemeBoolean(Context themeContext, Context baseContext, String themeKey, String defaultKey) {
        ThemeResourceRef ref = findThemeResource(themeContext, baseContext, themeKey, defaultKey, 9);
        return ref.context.getResources().getBoolean(ref.resId);
    }

    public static ColorStateList getThemeColorStateList(Context themeContext, Context baseContext, String themeKey, String defaultKey) {
        ThemeResourceRef ref = findThemeResource(themeContext, baseContext, themeKey, defaultKey, 10);
        return ref.context.getResources().getColorStateList(ref.resId);
    }
}
