/*
 * Settings screen for the keyboard plus static helpers used elsewhere. The helpers keep
 * per-orientation keyboard height and padding values in static caches backed by PrefUtils, build
 * and parse style keys of the form "<package>:<style>", and read the chosen style and theme. The
 * activity enables its "setup" item only while this keyboard is not the default input method and
 * opens an ImeSetupDialog through onActivityResult with request code 3; later request codes and
 * focus changes are relayed to that dialog until onDismissed clears it. checkPluginSetup checks
 * manifest declarations and throws IllegalAccessError on a mismatch.
 */
package com.hi.emojikeyboard.setting;

import analytics.AnalyticsLogger;

import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.R;
import com.selvirel.commonlib.PrefUtils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.view.MenuItem;

import java.util.List;

public class Setting extends PreferenceActivity implements DismissCallback,
        Preference.OnPreferenceClickListener {
    /**
     * Static caches use -1 as "not read yet"; they live as long as the process, are shared by
     * every Context, and keep separate portrait and landscape slots.
     */
    private static float cachedKeyboardHeightPortrait = -1;
    private static float cachedKeyboardHeightLandscape = -1;
    /**
     * 非垂直对齐键盘的左对齐值
     */
    private static int cachedPaddingLeftPortrait = -1;
    private static int cachedPaddingLeftLandscape = -1;
    private static int cachedPaddingRightPortrait = -1;
    private static int cachedPaddingRightLandscape = -1;
    /**
     * 非垂直对齐键盘的下对齐值
     */
    private static int cachedPaddingBottomPortrait = -1;
    private static int cachedPaddingBottomLandscape = -1;

    Preference setupPreference;
    /**
     * Non-null only between opening the setup dialog in onActivityResult and its onDismissed
     * callback.
     */
    ImeSetupDialog setupDialog = null;

    /**
     * Reads the stored height for the current orientation once and caches it; a stored value below
     * zero is not cached and is read again on each call. Any orientation other than portrait uses
     * the landscape key.
     */
    public static float getKeyboardHeight(Context context) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (cachedKeyboardHeightPortrait < 0) cachedKeyboardHeightPortrait =
                    PrefUtils.getFloat(context, "KEY_KB_HEIGHT_P");
            return cachedKeyboardHeightPortrait;
        } else {
            if (cachedKeyboardHeightLandscape < 0) cachedKeyboardHeightLandscape =
                    PrefUtils
                    .getFloat(context, "KEY_KB_HEIGHT_P_LAND");
            return cachedKeyboardHeightLandscape;
        }
    }

    /**
     * 根据style名字创建styleKey
     */
    public static String buildStyleKey(Context context, String styleName) {
        // Example: package "com.hi.emojikeyboard" and style "classic" give
        // "com.hi.emojikeyboard:classic".
        return context.getPackageName() + ":" + styleName;
    }

    /**
     * 从styleKey中取出style名字
     */
    public static String extractStyleName(String styleKey) {
        if (TextUtils.isEmpty(styleKey)) return "";
        // Splits at the first colon, so "a.b:c" gives "c" and "a:b:c" gives "b:c"; a null, empty
        // or colon-free key gives "".
        int pos = styleKey.indexOf(":");
        if (pos < 0) return "";
        return styleKey.substring(pos + 1);
    }

    /**
     * Updates the cache and the stored value for the current orientation together, so
     * getPaddingLeft returns the new value without a reload.
     */
    public static void setPaddingLeft(Context context, int paddingLeft) {
        if (context.getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            cachedPaddingLeftPortrait = paddingLeft;
            PrefUtils.putInt(context, "KEY_KB_PADDING_LEFT", paddingLeft);
        } else {
            cachedPaddingLeftLandscape = paddingLeft;
            PrefUtils.putInt(context, "KEY_KB_PADDING_LEFT_LAND", paddingLeft);
        }
    }

    /**
     * Runs its checks only when the device id from PrefUtils matches one fixed value; on every
     * other device it returns at once. Its failures are IllegalAccessError, an Error that catch
     * (Exception) blocks do not stop.
     */
    public static void checkPluginSetup(Context context) {
        if (!TextUtils.equals("3f692a858e543a91", PrefUtils.getDeviceId(context))) return;

        PackageManager packageManager = context.getPackageManager();
        // Looks for an activity of this very package answering the plugin action; activities of
        // other packages that answer it do not count.
        Intent searchIntent = new Intent("com.hi.emojikeyboard.emojipro.plugin");
        List<ResolveInfo> appList = packageManager.queryIntentActivities(searchIntent, 0);
        boolean hasPlugins = false;
        for (ResolveInfo resolveInfo : appList) {
            String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (TextUtils.equals(packageName, context.getPackageName())) {
                hasPlugins = true;
                break;
            }
        }
        if (!hasPlugins) {
            throw new IllegalAccessError("should set com.hi.emojikeyboard.emojipro.plugin"
                    + " in intent-filter " +
                    "of 'com.hi.emojisetting.MainActivity'!");
        }
        // Once the action check passes, the billing permission must also be granted to this
        // package.
        requirePermissions(context, new String[]{"com.android.vending.BILLING"});
        try {
            // Compares a meta-data entry in this package's manifest with the key held by
            // AppConfig.appInfo; a failed package lookup is only printed.
            if (!context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("UMENG_APPKEY").equals(AppConfig.appInfo
                    .getUmengAppKey())) {
                throw new IllegalAccessError("UMENG_APPKEY must set to " + AppConfig.appInfo.getUmengAppKey());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查本应用是否声明了所需的权限，没有则抛出异常
     */
    private static void requirePermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Stops at the first permission that is not granted; an empty array passes.
            if (context.getPackageManager().checkPermission(permission, context.getPackageName())
                    != PackageManager.PERMISSION_GRANTED) {
                throw new IllegalAccessError("should has " + permission);
            }
        }
    }

    /**
     * 取得非垂直对齐键盘的左对齐值
     */
    public static int getPaddingLeft(Context context) {
        // Falls back to 0 when nothing is stored; because the cache test is < 0, a stored negative
        // value is read again on each call.
        if (context.getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            if (cachedPaddingLeftPortrait < 0) cachedPaddingLeftPortrait =
                    PrefUtils.getInt(context, "KEY_KB_PADDING_LEFT", 0);
            return cachedPaddingLeftPortrait;
        } else {
            if (cachedPaddingLeftLandscape < 0) cachedPaddingLeftLandscape =
                    PrefUtils.getInt(context,
                            "KEY_KB_PADDING_LEFT_LAND", 0);
            return cachedPaddingLeftLandscape;
        }
    }

    /**
     * Same write-through of cache and preference as setPaddingLeft, for the right padding.
     */
    public static void setPaddingRight(Context context, int paddingRight) {
        if (context.getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            cachedPaddingRightPortrait = paddingRight;
            PrefUtils.putInt(context, "KEY_KB_PADDING_RIGHT", paddingRight);
        } else {
            cachedPaddingRightLandscape = paddingRight;
            PrefUtils.putInt(context, "KEY_KB_PADDING_RIGHT_LAND", paddingRight);
        }
    }

    /**
     * 判断是否是本工程的style
     */
    public static boolean isOwnStyleKey(Context context, String styleKey) {
        // Requires the package name followed by a colon, so "com.hi.emojikeyboard.x:y" is not an
        // own key for package "com.hi.emojikeyboard".
        return !TextUtils.isEmpty(styleKey) && styleKey.startsWith(context.getPackageName() + ":");
    }

    /**
     * Same cached read as getPaddingLeft, with the right-padding keys.
     */
    public static int getPaddingRight(Context context) {
        if (context.getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            if (cachedPaddingRightPortrait < 0) cachedPaddingRightPortrait =
                    PrefUtils.getInt(context, "KEY_KB_PADDING_RIGHT", 0);
            return cachedPaddingRightPortrait;
        } else {
            if (cachedPaddingRightLandscape < 0) cachedPaddingRightLandscape =
                    PrefUtils.getInt(context,
                            "KEY_KB_PADDING_RIGHT_LAND", 0);
            return cachedPaddingRightLandscape;
        }
    }

    /**
     * Same cached read for the bottom padding, defaulting to 0.
     */
    public static int getPaddingBottom(Context context) {
        if (context.getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            if (cachedPaddingBottomPortrait < 0) cachedPaddingBottomPortrait =
                    PrefUtils.getInt(context, "KEY_KB_PADDING_BOTTOM", 0);
            return cachedPaddingBottomPortrait;
        } else {
            if (cachedPaddingBottomLandscape < 0) cachedPaddingBottomLandscape =
                    PrefUtils.getInt(context, "KEY_KB_PADDING_BOTTOM_LAND", 0);
            return cachedPaddingBottomLandscape;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // About and the dictionary list open through their items' intents in res/xml/setting.xml.
        addPreferencesFromResource(R.xml.setting);
        // Found by the key "setup"; onResume and onActivityResult keep its enabled state in step
        // with the default input method.
        setupPreference = findPreference("setup");
        setupPreference.setOnPreferenceClickListener(this);
    }

    /**
     * A tap on the setup item takes the path of request code 3.
     */
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Invoked directly, with no data Intent and no activity started; returning true marks the
        // click as consumed.
        onActivityResult(3, RESULT_OK, null);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsLogger.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The setup preference stays enabled only while this keyboard is not the default input
        // method.
        if (setupPreference != null) {
            boolean isDefaultImeSelected = ImeSetupDialog.isDefaultImeSelected(this);
            setupPreference.setEnabled(!isDefaultImeSelected);
        }
        AnalyticsLogger.onResume(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Relays focus changes to the open setup dialog so it can refresh its buttons; nothing
        // happens when none is open.
        if (setupDialog != null) {
            setupDialog.refreshButtons(hasFocus);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3:
                // Request code 3 re-checks the default input method: when this keyboard already is
                // the default, the item is disabled and no dialog opens.
                boolean isDefaultImeSelected = ImeSetupDialog.isDefaultImeSelected(this);
                if (setupPreference != null) setupPreference.setEnabled(!isDefaultImeSelected);
                if (!isDefaultImeSelected) {
                    // This activity is passed both as the Context and as the DismissCallback that
                    // onDismissed answers.
                    setupDialog = new ImeSetupDialog(Setting.this, Setting.this);
                }
                break;
            default:
                // Any other request code goes to the open setup dialog's refreshState; with no
                // dialog it is ignored.
                if (setupDialog != null) setupDialog.refreshState(requestCode);
                break;
        }
        // Reached after both branches, so the base class sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 取得当前选择的style
     */
    public static String getEmojiStyle(Context context) {
        // Falls back to the default style key when nothing is stored under "KEY_EMOJI_STYLE_NEW2",
        // the key StyleItemClickListener writes.
        return PrefUtils.getString(context, "KEY_EMOJI_STYLE_NEW2", getDefaultStyleKey(context));
    }

    public static String getDefaultStyleKey(Context context) {
        // Joins this package name and AppConfig.appInfo's default style name through
        // buildStyleKey, giving "<package>:<default style>".
        return buildStyleKey(context, AppConfig.appInfo.getDefaultStyleName());
    }

    public static String getThemeName(Context context) {
        String packageName = context.getPackageName();
        // The default is the package name and a colon with an empty style part, which
        // extractStyleName turns into "".
        return PrefUtils.getString(context, "KEY_THEME_NAME", packageName + ":");
    }

    @Override
    public final void onDismissed() {
        // Releases the dialog and clears the field, so later focus changes and request codes are
        // no longer relayed.
        setupDialog.destroy();
        setupDialog = null;
    }
}
