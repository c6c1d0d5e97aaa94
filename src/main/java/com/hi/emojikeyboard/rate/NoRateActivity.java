/*
 * Dismisses the rating notification through RateActivity.cancelNotification, closes at once
 * without showing anything, and logs a "no_rate" answer under "show_rate".
 */
package com.hi.emojikeyboard.rate;

import analytics.AnalyticsLogger;

import android.app.Activity;
import android.os.Bundle;

public class NoRateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RateActivity.cancelNotification(this);
        finish();

        AnalyticsLogger.logEvent(this, "show_rate", "no_rate");
    }

}
