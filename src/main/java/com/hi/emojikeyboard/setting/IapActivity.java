/*
 * Shows a purchase dialog: it logs its display with the "EVENT_VALUE" extra, builds a
 * GoogleIapManager, fills in the message, close, restore and success views plus a random emoji
 * preview, and disposes the manager on destroy. Billing results come back through onActivityResult
 * and are offered to the manager's helper first. showPurchaseSuccess swaps the progress view for
 * the success view and logs the purchase unless it came from a restore. Analytics sessions follow
 * onResume and onPause.
 */
package com.hi.emojikeyboard.setting;

import analytics.AnalyticsLogger;

import billing.GoogleIapManager;

import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.AppInfo;
import com.hi.emojikeyboard.IdRes;
import com.hi.emojikeyboard.LayoutIds;
import com.hi.emojikeyboard.StringRes;
import com.selvirel.emojitips.views.EmojiPanel;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

public class IapActivity extends Activity {
    public GoogleIapManager billingHelper;
    View successView;
    View progressView;
    /**
     * Holds the "EVENT_VALUE" extra; onCreate turns a missing extra into the empty string, so
     * analytics calls always get a non-null value.
     */
    String eventValue = "";
    View restoreButton;

    public final void showPurchaseSuccess(boolean fromRestore) {
        progressView.setVisibility(View.GONE);
        successView.setVisibility(View.VISIBLE);
        // Fades from 10% to full opacity over 300 ms; a repeat count of 3 plays it four times,
        // about 1200 ms in all.
        AlphaAnimation alpha = new AlphaAnimation(0.1f, 1.0f);
        alpha.setDuration(300);
        alpha.setRepeatCount(3);
        successView.startAnimation(alpha);

        // A restored purchase shows the same view but is not logged as a new purchase.
        if (!fromRestore) {
            AnalyticsLogger.logEvent(this, "dialog_purchase_succeed", eventValue);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (billingHelper != null && !billingHelper.getHelper().handleActivityResult(requestCode, resultCode, data)) {
            // The base class sees the result only when a helper exists and reports that it did not
            // handle it; in every other case only a debug line is written.
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("IapActivity", "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventValue = getIntent().getStringExtra("EVENT_VALUE");
        if (eventValue == null) eventValue = "";
        AnalyticsLogger.logEvent(this, "dialog_purchase_show", eventValue);
        billingHelper = new GoogleIapManager(this);
        // Both the window feature request and setTheme come before setContentView, which they must
        // do to take effect; requestWindowFeature throws if called after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // API 11 and up get the Holo dialog theme, older devices the plain dialog theme.
        if (Build.VERSION.SDK_INT >= 11)
            setTheme(android.R.style.Theme_Holo_Dialog);
        else
            setTheme(android.R.style.Theme_Dialog);
        setContentView(LayoutIds.activity_iap);

        TextView messageText = (TextView) findViewById(IdRes.iap_message);
        AppInfo appInfo = AppConfig.appInfo;
        // Newlines in the string become <br> tags because Html.fromHtml collapses plain line
        // breaks.
        messageText.setText(Html.fromHtml(getString(StringRes.iap_message, "iPhone")
                .replace("\n", "<br>")));

        findViewById(IdRes.iap_close).setOnClickListener(new CloseClickListener(this));
        restoreButton = findViewById(IdRes.iap_restore);
        restoreButton.setOnClickListener(new BuyClickListener(this));
        successView = findViewById(IdRes.iap_success);
        successView.setOnClickListener(new SuccessClickListener(this));
        progressView = findViewById(IdRes.iap_progress);

        String emojiString = EmojiPanel.createRandomEmojiHtml(this);
        TextView emojiPreview = (TextView) findViewById(IdRes.iap_emoji_preview);
        emojiPreview.setTypeface(EmojiPanel.getEmojiTypeface(this));
        // Image tags in the generated HTML are loaded through EmojiPanel's default image getter,
        // built on the application context.
        emojiPreview.setText(Html.fromHtml(emojiString, EmojiPanel.createDefaultImageGetter(getApplicationContext()), null) );
    }

    @Override
    protected void onDestroy() {
        if (billingHelper != null) {
            billingHelper.dispose();
            // Nulling the field keeps later calls from reaching the disposed manager.
            billingHelper = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsLogger.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsLogger.onResume(this);
    }
}
