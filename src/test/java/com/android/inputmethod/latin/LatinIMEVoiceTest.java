/*
 * Checks whether the voice key is offered, by starting the keyboard on an editor and asking its
 * settings values about the current editor info. The setup stores a built-in emoji style and
 * registers a speech recognition service with the package manager, so a plain text field has a
 * recognizer to use. Each call to voiceEnabledFor starts a fresh keyboard, so preferences written
 * before the call are the ones read at input start.
 */
package com.android.inputmethod.latin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognitionService;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.view.inputmethod.EditorInfo;

import com.selvirel.commonlib.PrefUtils;
import com.selvirel.emojitips.views.KeyboardTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The voice item's check, on the settings LatinIME reads when input starts. */
@RunWith(RobolectricTestRunner.class)
public class LatinIMEVoiceTest {
    private Application app;

    @Before
    public void installRecognizer() {
        app = RuntimeEnvironment.getApplication();
        // The keyboard reads a stored emoji style when it starts; this sets the built-in style key
        // beforehand.
        PrefUtils.putString(app, "KEY_EMOJI_STYLE_NEW2", app.getPackageName() + ":emojistyle_n_");
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.serviceInfo = new ServiceInfo();
        recognizer.serviceInfo.packageName = "speech";
        recognizer.serviceInfo.name = "speech.Recognizer";
        // Makes the RecognitionService intent resolve to one service; the plain-text case expects
        // voice input on with this recognizer present.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognitionService.SERVICE_INTERFACE), recognizer);
    }

    private boolean voiceEnabledFor(int inputType) {
        EditorInfo editorInfo = new EditorInfo();
        editorInfo.inputType = inputType;
        // Starts the keyboard on an empty text with the given input type, then idles the main
        // looper so work posted at input start runs before the check.
        LatinIME ime = KeyboardTest.startOn(new SpannableStringBuilder(), editorInfo).get();
        shadowOf(Looper.getMainLooper()).idle();
        return ime.settingsValues.isVoiceInputEnabled(ime.getCurrentInputEditorInfo());
    }

    @Test
    public void voiceInputIsOffForAPasswordField() {
        assertTrue(voiceEnabledFor(InputType.TYPE_CLASS_TEXT));
        // The same text class with the password variation turns voice input off.
        assertFalse(voiceEnabledFor(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
    }

    @Test
    public void anotherVoiceModeIsResetAndTurnsTheVoiceKeyOff() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The unknown mode "other" is stored before start; the test expects the keyboard to switch
        // voice off, rewrite the mode to "main" and store false for the voice key preference.
        prefs.edit().putString("voice_mode", "other").commit();
        assertFalse(voiceEnabledFor(InputType.TYPE_CLASS_TEXT));
        assertEquals("main", prefs.getString("voice_mode", null));
        assertFalse(prefs.getBoolean("pref_voice_input_key", true));
    }
}
