package com.hi.emojikeyboard.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateActivityTest {
    private Context context;
    private NotificationManager notifications;

    @Before
    public void postRateNotification() {
        context = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(1, new Notification.Builder(context, "rate").build());
    }

    private RateActivity startWith(Intent jump) {
        Intent intent = new Intent(context, RateActivity.class).putExtra("JUMP_INTENT", jump);
        return Robolectric.buildActivity(RateActivity.class, intent).create().get();
    }

    @Test
    public void rateStartsTheJumpIntentAndCancelsTheNotification() {
        Intent jump = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=x"))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        RateActivity activity = startWith(jump);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(0, started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void rateRefusesAnActivityOfThisPackageThatIsNotExported() {
        Intent jump = new Intent().setComponent(new ComponentName(context, NoRateActivity.class));
        RateActivity activity = startWith(jump);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void noRateCancelsTheNotification() {
        NoRateActivity activity = Robolectric.buildActivity(NoRateActivity.class).create().get();

        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(notifications).size());
    }
}
