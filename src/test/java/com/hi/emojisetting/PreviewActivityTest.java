/*
 * Robolectric tests of PreviewActivity, which shows a preview image named by its intent and one
 * action button. What the button does depends on the EXTRA_INSTALLED and EXTRA_NEED_IAP_PRO
 * extras. When the theme is not installed, the button opens the market page named by
 * EXTRA_SETTING_NAME; when pro is needed and not bought, it offers IapActivity. Otherwise it
 * finishes with RESULT_OK and returns the setting name, while cancel finishes with
 * RESULT_CANCELED.
 */
package com.hi.emojisetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.setting.IapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds the intent with the extras PreviewActivity reads, then idles the looper so that work
     * posted during setup has run.
     */
    private PreviewActivity preview(String settingName, boolean installed, boolean needPro) {
        Intent intent = new Intent(context, PreviewActivity.class).putExtra("EXTRA_IMG_PACKNAME", context.getPackageName())
                .putExtra("EXTRA_IMG_ID", R.drawable.preview_img).putExtra("EXTRA_SETTING_NAME", settingName)
                .putExtra("EXTRA_INSTALLED", installed).putExtra("EXTRA_NEED_IAP_PRO", needPro);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aThemeNotInstalledOpensItsInstallPageAndCancelComesBackCancelled() {
        PreviewActivity activity = preview("com.hi.emojikeyboard.plugin.theme.blue.lite", false, false);
        Button action = activity.findViewById(R.id.action);
        // A theme that is not installed labels the action "Get", and the click opens the market
        // page without closing the preview.
        assertEquals("Get", action.getText().toString());
        action.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.hi.emojikeyboard.plugin.theme.blue.lite", started.getDataString());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aProThemeOffersThePurchaseUntilItIsBought() {
        // Installed but pro-only: the first click shows a dialog and leaves the preview open.
        PreviewActivity activity = preview("com.hi.emojikeyboard:pro_", true, true);
        activity.findViewById(R.id.action).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent iap = shadowOf(activity).getNextStartedActivity();
        assertEquals(IapActivity.class.getName(), iap.getComponent().getClassName());
        // The purchase screen is given the event value "theme_lite".
        assertEquals("theme_lite", iap.getStringExtra("EVENT_VALUE"));

        // litePaid is static, so it is reset in finally. While it is set, the same click returns
        // the setting name with RESULT_OK.
        AppConfig.litePaid = true;
        try {
            activity.findViewById(R.id.action).performClick();
        } finally {
            AppConfig.litePaid = false;
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("com.hi.emojikeyboard:pro_", shadowOf(activity).getResultIntent().getStringExtra("EXTRA_SETTING_NAME"));
    }
}
