/*
 * A transient activity started from notifications that performs one action chosen by an integer
 * extra and then closes.
 */
package com.selvirel.commonlib;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

/**
 * Runs a notification action and finishes: EXTRA_ACTION 1 cancels notification EXTRA_ID, 2 opens
 * the store page of package EXTRA_INFO.
 */
public class NotifyActionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra defaults to 0, which matches neither action, so the activity only
        // finishes.
        int action = intent.getIntExtra("EXTRA_ACTION", 0);
        if (action == 1) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(intent.getIntExtra("EXTRA_ID", 0));
        } else if (action == 2) {
            startActivity(PackageContextUtils.getStoreIntent(intent.getStringExtra("EXTRA_INFO")));
        }
        // Always reached, so the activity never stays on screen.
        finish();
    }
}
