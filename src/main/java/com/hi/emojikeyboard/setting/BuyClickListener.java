/*
 * Handles a tap on the buy view by starting a purchase of one fixed product id through the
 * activity's billing helper.
 */
package com.hi.emojikeyboard.setting;

import android.view.View;

import analytics.AnalyticsLogger;

final class BuyClickListener implements View.OnClickListener {
    final IapActivity activity;

    BuyClickListener(IapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            activity.billingHelper.purchase("com.hi.emojikeyboard.lite.paid", "");
            // This is logged only after purchase returns without throwing.
            AnalyticsLogger.logEvent(view.getContext(), "dialog_purchase_clickbuy", activity.eventValue);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }
}
