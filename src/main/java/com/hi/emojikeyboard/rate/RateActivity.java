/*
 * Handles the positive answer to the rating notification: it cancels notification 1, closes
 * itself, and starts the Intent carried in the "JUMP_INTENT" extra after stripping URI grant flags
 * and checking it with isLaunchable. The static cancelNotification is shared with NoRateActivity,
 * so both answers clear the same notification id.
 */
package com.hi.emojikeyboard.rate;

import analytics.AnalyticsLogger;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;

/**
 * 取消通知后打开JUMP_INTENT指定的界面
 */
public class RateActivity extends Activity {

    /**
     * Cancels only the notification posted with id 1.
     */
    public static void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancelNotification(RateActivity.this);
        // finish() does not end onCreate, so the jump below still runs while the activity is
        // closing.
        finish();

        Parcelable intentExtra = getIntent().getParcelableExtra("JUMP_INTENT");
        if (intentExtra instanceof Intent) {
            Intent jumpIntent = (Intent) intentExtra;
            // Clears the read, write, persistable and prefix URI grant flags, so starting the
            // intent from here passes on no URI permission grants.
            jumpIntent.setFlags(jumpIntent.getFlags()
                    & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            if (!isLaunchable(jumpIntent)) {
                return;
            }
            startActivity(jumpIntent);
            // Logged only when the intent was actually started.
            AnalyticsLogger.logEvent(this, "show_rate", "rate");
        }
    }

    /**
     * Returns true when no activity resolves or the resolved one belongs to another package; for
     * an activity of this app it returns its exported flag, and false if it cannot be looked up.
     */
    private boolean isLaunchable(Intent intent) {
        ComponentName component = intent.resolveActivity(getPackageManager());
        if (component == null || !getPackageName().equals(component.getPackageName())) {
            return true;
        }
        try {
            return getPackageManager().getActivityInfo(component, 0).exported;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
