/*
 * Follows the rate-request notification from keyboard starts through its actions. Setup stores
 * rate counts of 3 for unpaid and 2 for paid users in the online config preferences, removes the
 * active network and clears UpdateManager's last fetch time. startInput starts the keyboard and
 * then hides and shows it for each further input start, checking that nothing is posted early. run
 * launches the intent saved in a notification action, as a tap would, and restoreDefaults resets
 * the statics the keyboard start changes, so one test cannot leak into the next.
 */
package com.hi.emojikeyboard.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.latin.LatinIME;
import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.setting.UpdateManager;
import com.selvirel.commonlib.PrefUtils;
import com.selvirel.emojitips.views.KeyboardTest;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RateActivityTest {
    private Context context;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PrefUtils.putString(context, "KEY_EMOJI_STYLE_NEW2", context.getPackageName() + ":emojistyle_n_");
        // the online config's RATE_LITE "3" and RATE_PRO "2", stored at its last fetch and applied
        // offline when the keyboard starts
        context.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit()
                .putString("RATE_LITE", "3").putString("RATE_PRO", "2").commit();
        // With no network and the fetch time cleared, the counts come from the stored config
        // values rather than a fetch.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // lastFetchTime is static, so a value left by another test would carry over without this
        // reset.
        ReflectionHelpers.setStaticField(UpdateManager.class, "lastFetchTime", 0L);
    }

    /**
     * The target intent travels in the JUMP_INTENT extra; the activity is only created, which is
     * enough for it to act on the extra.
     */
    private RateActivity startWith(Intent jump) {
        Intent intent = new Intent(context, RateActivity.class).putExtra("JUMP_INTENT", jump);
        return Robolectric.buildActivity(RateActivity.class, intent).create().get();
    }

    @After
    public void restoreDefaults() {
        // The stored config changes these statics when the keyboard starts; resetting them to 20,
        // 10 and unpaid keeps later tests on the defaults.
        UpdateManager.liteRateDefault = 20;
        UpdateManager.proRateDefault = 10;
        AppConfig.litePaid = false;
    }

    /** Starts the keyboard on an editor, then hides and shows it again for each further input start. */
    private LatinIME startInput(int times) {
        LatinIME ime = KeyboardTest.startOn(new SpannableStringBuilder(), new EditorInfo()).get();
        for (int i = 1; i < times; i++) {
            // Runs only between starts, so it proves no notice is posted before the last start.
            assertEquals(0, shadowOf(notifications).size());
            ime.hideWindow();
            ime.showWindow(true);
        }
        return ime;
    }

    private static <T extends Activity> T run(Class<T> activity, PendingIntent action) {
        // The intent saved in the pending intent is what the system would launch, so building an
        // activity from it stands in for tapping the action.
        return Robolectric.buildActivity(activity, shadowOf(action).getSavedIntent()).create().get();
    }

    @Test
    public void thirdStartOfAnUnpaidUserPostsTheNoticeOnceAndNoRemovesItOpeningNothing() {
        // With the unpaid count of 3, the third input start posts the notice, under id 1.
        LatinIME ime = startInput(3);
        Notification notice = shadowOf(notifications).getNotification(1);
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(context.getString(com.hi.emojikeyboard.R.string.rateTitle),
                notice.extras.getCharSequence(Notification.EXTRA_TITLE));

        // Action 1 is the refusal: its activity finishes at once, starts nothing and removes the
        // notice.
        NoRateActivity no = run(NoRateActivity.class, notice.actions[1].actionIntent);
        assertTrue(no.isFinishing());
        assertNull(shadowOf(no).getNextStartedActivity());
        assertEquals(0, shadowOf(notifications).size());

        // A further input start after the refusal posts nothing, so the notice comes only once.
        ime.hideWindow();
        ime.showWindow(true);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void rateAndTheNoticesTapOpenTheStorePageAndRemoveTheNotice() {
        startInput(3);
        Notification notice = shadowOf(notifications).getNotification(1);
        // Tapping the notice and its first action fire the same pending intent.
        assertSame(notice.contentIntent, notice.actions[0].actionIntent);

        RateActivity rate = run(RateActivity.class, notice.actions[0].actionIntent);
        // Rating opens the store page for this package, finishes and removes the notice.
        assertEquals("market://details?id=" + context.getPackageName(),
                shadowOf(rate).getNextStartedActivity().getDataString());
        assertTrue(rate.isFinishing());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void aPaidUsersNoticeComesAtRatePro() {
        // With the paid flag stored, the count of 2 applies, so the second start already posts the
        // notice.
        PrefUtils.putBoolean(context, "com.hi.emojikeyboard.lite.paid", true);
        startInput(2);
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void rateStripsUriGrantsAndRefusesAnActivityOfThisPackageThatIsNotExported() {
        // The jump intent asks to grant URI read access; the intent actually started has that flag
        // cleared.
        Intent jump = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=x"))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertEquals(0, shadowOf(startWith(jump)).getNextStartedActivity().getFlags()
                & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // An explicit target inside this package that is not exported is not started at all.
        jump = new Intent().setComponent(new ComponentName(context, NoRateActivity.class));
        assertNull(shadowOf(startWith(jump)).getNextStartedActivity());
    }
}
