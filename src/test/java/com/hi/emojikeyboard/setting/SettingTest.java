/*
 * Tests the main settings list and the input-method setup dialog it opens, plus static helpers for
 * keyboard padding, style keys and the plugin check. enableIme makes the input method manager list
 * this keyboard as enabled, selectIme stores it as the default, and idle advances the main
 * looper's clock so delayed polling callbacks run. The dialog tests go step by step: settings
 * button, polling until enabled, then picker, closing once the keyboard is default.
 */
package com.hi.emojikeyboard.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.android.inputmethod.dictionarypack.DictionarySettingsActivity;
import com.selvirel.commonlib.PrefUtils;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private Application app;
    private String ime;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The package/class form matches what DEFAULT_INPUT_METHOD holds, so selectIme can compare
        // it with this keyboard.
        ime = app.getPackageName() + "/com.android.inputmethod.latin.LatinIME";
    }

    private void enableIme() {
        InputMethodInfo info = new InputMethodInfo(app.getPackageName(), "com.android.inputmethod.latin.LatinIME", "Emoji", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(info));
    }

    private void selectIme() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime);
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void setupItemOpensSetupOnlyWhileNotDefault() {
        selectIme();
        ActivityController<Setting> controller = Robolectric.buildActivity(Setting.class).setup();
        Setting setting = controller.get();
        // The list has three items: setup at 0, About at 1, dictionaries at 2.
        assertEquals(3, setting.getListView().getCount());
        // While this keyboard is the default, the setup item is disabled and clicking it opens no
        // dialog.
        assertFalse(setting.setupPreference.isEnabled());
        setting.getListView().performItemClick(null, 0, 0);
        assertNull(setting.setupDialog);

        // After another input method becomes the default, pause and resume recheck it, and the
        // setup item is enabled again.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "other.ime/.Ime");
        controller.pause().resume();
        assertTrue(setting.setupPreference.isEnabled());
        setting.getListView().performItemClick(null, 0, 0);
        assertTrue(setting.setupDialog.dialog.isShowing());
        // The keyboard is not enabled yet, so the dialog shows with its settings button enabled.
        assertTrue(setting.setupDialog.settingsButton.isEnabled());
    }

    @Test
    public void aboutAndDictionariesOpenFromTheirItems() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        ShadowActivity shadow = shadowOf(setting);
        setting.getListView().performItemClick(null, 1, 0);
        assertEquals(new ComponentName(app, About.class), shadow.getNextStartedActivity().getComponent());
        setting.getListView().performItemClick(null, 2, 0);
        assertEquals(new ComponentName(app, DictionarySettingsActivity.class), shadow.getNextStartedActivity().getComponent());
    }

    @Test
    public void setupDialogPollsUntilEnabledAndClosesOnceDefault() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        setting.getListView().performItemClick(null, 0, 0);
        ImeSetupDialog setup = setting.setupDialog;
        ShadowActivity shadow = shadowOf(setting);

        setup.settingsButton.performClick();
        // The settings button opens the system input-method settings; 300 ms of polling with the
        // keyboard still disabled starts nothing else.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadow.getNextStartedActivity().getAction());
        idle(300);
        assertNull(shadow.getNextStartedActivity());

        enableIme();
        // Once enabled, 100 ms is enough for the poll to notice: the settings button turns off,
        // the picker button on, and Setting is started again.
        idle(100);
        assertFalse(setup.settingsButton.isEnabled());
        assertTrue(setup.pickerButton.isEnabled());
        Intent back = shadow.getNextStartedActivity();
        assertEquals(Setting.class.getName(), back.getComponent().getClassName());
        // SINGLE_TOP brings the existing Setting back to the front instead of stacking a new copy.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);

        // Gaining focus while the keyboard is not yet default keeps the dialog open; after
        // selectIme the same focus change closes it and clears both references.
        setting.onWindowFocusChanged(true);
        assertTrue(setup.dialog.isShowing());
        selectIme();
        setting.onWindowFocusChanged(true);
        idle(0);
        assertFalse(setup.pickerButton.isEnabled());
        assertNull(setup.dialog);
        assertNull(setting.setupDialog);
    }

    @Test
    public void pickerFlowRunsThroughTransparentActivity() {
        enableIme();
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        setting.getListView().performItemClick(null, 0, 0);
        ImeSetupDialog setup = setting.setupDialog;
        // The keyboard was enabled before start, so the dialog opens with its settings button
        // already off.
        assertFalse(setup.settingsButton.isEnabled());

        // The picker click hides the dialog, and after a delay (200 ms here) Setting starts
        // TransparentActivity for a result with request code 2.
        setup.pickerButton.performClick();
        assertFalse(setup.dialog.isShowing());
        idle(200);
        ShadowActivity.IntentForResult started = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        assertEquals(TransparentActivity.class.getName(), started.intent.getComponent().getClassName());

        ActivityController<TransparentActivity> picker =
                Robolectric.buildActivity(TransparentActivity.class, started.intent).setup();
        // The first focus gain does not finish it; losing focus and getting it back does, which is
        // how the picker's closing is detected.
        picker.windowFocusChanged(true);
        assertFalse(picker.get().isFinishing());
        picker.windowFocusChanged(false);
        picker.windowFocusChanged(true);
        assertTrue(picker.get().isFinishing());

        // The picker closed without a choice: the dialog comes back.
        setting.onActivityResult(2, Activity.RESULT_CANCELED, null);
        assertTrue(setup.dialog.isShowing());
        selectIme();
        // The same cancelled result closes the setup for good once the keyboard is the default.
        setting.onActivityResult(2, Activity.RESULT_CANCELED, null);
        idle(0);
        assertNull(setting.setupDialog);
    }

    @Test
    public void geometryIsKeptPerOrientation() {
        // Padding is stored per orientation: the landscape value goes under
        // KEY_KB_PADDING_LEFT_LAND and the portrait one under KEY_KB_PADDING_LEFT, so setting 7 in
        // landscape leaves portrait's 5 and 6 as they were.
        RuntimeEnvironment.setQualifiers("port");
        Setting.setPaddingLeft(app, 5);
        Setting.setPaddingRight(app, 6);
        RuntimeEnvironment.setQualifiers("land");
        Setting.setPaddingLeft(app, 7);
        assertEquals(7, Setting.getPaddingLeft(app));
        assertEquals(7, PrefUtils.getInt(app, "KEY_KB_PADDING_LEFT_LAND", 0));
        RuntimeEnvironment.setQualifiers("port");
        assertEquals(5, Setting.getPaddingLeft(app));
        assertEquals(6, Setting.getPaddingRight(app));
        assertEquals(5, PrefUtils.getInt(app, "KEY_KB_PADDING_LEFT", 0));
    }

    @Test
    public void styleKeysAndDefaults() {
        String pkg = app.getPackageName();
        // With nothing stored, the emoji style is the package's system style and the theme name is
        // just the package and a colon.
        assertEquals(pkg + ":emojistyle_system_", Setting.getEmojiStyle(app));
        assertEquals(pkg + ":", Setting.getThemeName(app));
        // Building a key and extracting its name gives back "x:y"; a string with no colon yields
        // the empty string.
        assertEquals("x:y", Setting.extractStyleName(Setting.buildStyleKey(app, "x:y")));
        assertEquals("", Setting.extractStyleName("no.colon"));
        // A key counts as this package's own only when the package name is followed directly by a
        // colon.
        assertTrue(Setting.isOwnStyleKey(app, pkg + ":x"));
        assertFalse(Setting.isOwnStyleKey(app, pkg + "x:y"));
        // A stored value is returned as it is, even one with no colon.
        PrefUtils.putString(app, "KEY_EMOJI_STYLE_NEW2", "plugin.pkg");
        assertEquals("plugin.pkg", Setting.getEmojiStyle(app));
    }

    @Test
    public void pluginSetupIsCheckedOnItsDeviceOnly() {
        // With this ANDROID_ID the check passes while the plugin's main activity is registered,
        // and throws IllegalAccessError with a message once the package manager no longer has it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f692a858e543a91");
        Setting.checkPluginSetup(app);

        ComponentName main = new ComponentName(app, "com.hi.emojisetting.MainActivity");
        shadowOf(app.getPackageManager()).removeActivity(main);
        try {
            Setting.checkPluginSetup(app);
            fail();
        } catch (IllegalAccessError expected) {
            assertNotNull(expected.getMessage());
        }
        // With a different ANDROID_ID the check returns quietly even though the activity is still
        // missing.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0000000000000001");
        Setting.checkPluginSetup(app);
    }
}
