/*
 * Drives the purchase screen opened for the "emoji_lite" event, with and without SKUs already in
 * BillingHelper's static owned set. On start, owned SKUs are written both to AppConfig flags and
 * to preferences. The restore button runs the purchase flow and shows the success view only when
 * the purchase is owned. unpay clears the static set and flags after each test so ownership never
 * leaks across tests.
 */
package com.hi.emojikeyboard.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.IdRes;
import com.selvirel.commonlib.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import iab.BillingHelper;

@RunWith(RobolectricTestRunner.class)
public class IapActivityTest {
    /**
     * The same string is both the owned SKU and the preference key the screen stores it under.
     */
    private static final String LITE = "com.hi.emojikeyboard.lite.paid";
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void unpay() {
        // ownedSkus and the paid flags are static, so they must be reset after every test.
        BillingHelper.ownedSkus.clear();
        AppConfig.litePaid = AppConfig.fontLitePaid = false;
    }

    private IapActivity start() {
        Intent intent = new Intent(context, IapActivity.class).putExtra("EVENT_VALUE", "emoji_lite");
        return Robolectric.buildActivity(IapActivity.class, intent).setup().get();
    }

    @Test
    public void unpaidBuyReachesBillingAndStoresNothing() {
        IapActivity activity = start();
        // The message and the emoji preview are filled in when the screen starts.
        assertTrue(((TextView) activity.findViewById(IdRes.iap_message)).getText().toString().contains("iPhone"));
        assertTrue(((TextView) activity.findViewById(IdRes.iap_emoji_preview)).getText().length() > 0);

        // With nothing owned, the restore click has to reach billing, shown by a log line starting
        // "Purchase finished" under the billing tag, while no flag or preference changes and the
        // success view stays hidden.
        activity.findViewById(IdRes.iap_restore).performClick();

        assertTrue(ShadowLog.getLogsForTag("GoogleIapImpl").stream().anyMatch(log -> log.msg.startsWith("Purchase finished")));
        assertFalse(AppConfig.litePaid);
        assertFalse(PrefUtils.getBoolean(context, LITE));
        assertEquals(View.GONE, activity.findViewById(IdRes.iap_success).getVisibility());
        activity.findViewById(IdRes.iap_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ownedSkusAreStoredAndThePurchaseShowsSuccess() {
        // Adding the SKUs before start means the screen finds them as soon as it starts and stores
        // both.
        BillingHelper.ownedSkus.add(LITE);
        BillingHelper.ownedSkus.add("emoji.font.lite.paid");
        IapActivity activity = start();
        assertTrue(AppConfig.litePaid);
        assertTrue(PrefUtils.getBoolean(context, LITE));
        assertTrue(PrefUtils.getBoolean(context, "emoji.font.lite.paid"));

        // The restore click now shows the success view, and tapping that view closes the screen.
        activity.findViewById(IdRes.iap_restore).performClick();
        View success = activity.findViewById(IdRes.iap_success);
        assertEquals(View.VISIBLE, success.getVisibility());
        success.performClick();
        assertTrue(activity.isFinishing());
    }
}
