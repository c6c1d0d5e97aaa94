/*
 * Robolectric tests that drive UpdateManager.fetchOnlineConfig against a JSON file served through
 * a file URI. They check what reaches the static fields of AppConfig and UpdateManager, plus the
 * update notification and its two actions. setUp and restoreDefaults reset the statics the code
 * under test writes, since those fields outlive a single test in the same JVM. serve is the entry
 * point of every test: it stores the file URI in the default preferences, starts the fetch, and
 * polls the main looper until the values are applied.
 */
package com.hi.emojikeyboard.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.hi.emojikeyboard.AppConfig;
import com.selvirel.commonlib.NotifyActionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private Context context;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cleared so that a check made by an earlier test doesn't hold back the notice, which the
        // first test shows comes at most once a day.
        UpdateManager.lastUpdateCheckTime = 0;
        UpdateManager.lastCheckedVersion = "";
        // Registers an activity for the market details intent of this package, so that intent
        // resolves when the notice's download action runs.
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new android.content.pm.ActivityInfo();
        market.activityInfo.packageName = market.activityInfo.name = "market.app";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())), market);
    }

    @After
    public void restoreDefaults() {
        // AppConfig fields are static, so values written by a served config would otherwise leak
        // into the next test.
        AppConfig.autoPopupEnabled = AppConfig.scrollTipsEnabled = true;
        AppConfig.disabled = false;
    }

    /** Serves json from a local file and runs fetchOnlineConfig until the values are applied. */
    private void serve(String json) throws Exception {
        File file = folder.newFile();
        Files.writeString(file.toPath(), json);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("online_config_url", file.toURI().toString()).commit();
        // Cleared before every fetch, as the offline test also does, so an earlier fetch gives no
        // reason to skip this one.
        UpdateManager.lastFetchTime = 0;
        // Every served JSON carries SAMSUNG_FONT_PACK_NAME, so this field turning non-null is the
        // sign that the values were applied.
        AppConfig.samsungFontPackName = null;
        UpdateManager.fetchOnlineConfig(context);
        // Polls at most 2000 times at 10 ms each, about 20 seconds, idling the main looper each
        // time so that work posted back from the fetch runs.
        for (int i = 0; i < 2000 && AppConfig.samsungFontPackName == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Activity runAction(Notification notification, int index) {
        Intent intent = shadowOf(notification.actions[index].actionIntent).getSavedIntent();
        return Robolectric.buildActivity(NotifyActionActivity.class, intent).create().get();
    }

    @Test
    public void servedValuesReachAppConfigAndTheNoticeComesOnceADay() throws Exception {
        // The UPDATE value has a leading space, and it still produces the notice asserted below.
        serve("{\"EEELLL\":\"0\",\"KKKTTT\":\"1\",\"RATE_LITE\":5,\"SAMSUNG_FONT_PACK_NAME\":\"a.font\",\"UPDATE\":\" 2\"}");

        assertFalse(AppConfig.autoPopupEnabled);
        assertTrue(AppConfig.scrollTipsEnabled);
        assertTrue(AppConfig.disabled);
        assertEquals("a.font", AppConfig.samsungFontPackName);
        assertEquals(5, UpdateManager.liteRateDefault);
        // Not in the served JSON, so it keeps its value of 10.
        assertEquals(10, UpdateManager.proRateDefault);
        Notification notice = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(context.getString(com.hi.emojikeyboard.R.string.updateTitle),
                notice.extras.getCharSequence(Notification.EXTRA_TITLE));

        // Action 0 cancels: its activity finishes and the notification is gone. Action 1 opens the
        // market page of this package.
        Activity cancel = runAction(notice, 0);
        assertTrue(cancel.isFinishing());
        assertEquals(0, shadowOf(notifications).size());
        Activity download = runAction(notice, 1);
        assertEquals("market://details?id=" + context.getPackageName(),
                shadowOf(download).getNextStartedActivity().getDataString());

        // A second run right after, with the same config, posts no notice because of the
        // once-a-day rule.
        ConfigLoadRunnable again = new ConfigLoadRunnable(context);
        again.run();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void noticeOnlyForANewerVersionOrAnAppNotInstalled() throws Exception {
        // Neither an UPDATE of "1" nor this app's own installed package name gives a notice. A
        // package that is not installed does, and its download action opens that package's market
        // page.
        serve("{\"SAMSUNG_FONT_PACK_NAME\":\"a\",\"UPDATE\":\"1\"}");
        assertEquals(0, shadowOf(notifications).size());

        serve("{\"SAMSUNG_FONT_PACK_NAME\":\"a\",\"UPDATE\":\"" + context.getPackageName() + "\"}");
        assertEquals(0, shadowOf(notifications).size());

        serve("{\"SAMSUNG_FONT_PACK_NAME\":\"a\",\"UPDATE\":\"other.app\"}");
        Notification notice = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("market://details?id=other.app",
                shadowOf(runAction(notice, 1)).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineAppliesTheStoredValuesAtOnce() throws Exception {
        serve("{\"KKKTTT\":\"1\",\"SAMSUNG_FONT_PACK_NAME\":\"a\"}");
        // Reset so that the assertion below can only pass if the offline path applies the stored
        // value again.
        AppConfig.disabled = false;
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        UpdateManager.lastFetchTime = 0;

        // With no active network the stored values are applied synchronously, without idling the
        // looper.
        UpdateManager.fetchOnlineConfig(context);

        assertTrue(AppConfig.disabled);
    }
}
