/*
 * The about screen connects two buttons to listeners that receive this activity. The store action
 * reaches the activity's store-page launch through ActionHelper.
 */
package com.hi.emojikeyboard.setting;

import android.app.Activity;
import android.os.Bundle;

import com.hi.emojikeyboard.R;
import com.selvirel.commonlib.PackageContextUtils;

/**
 * The about screen: its action opens this app's store page, and share sends the share text.
 */
public class About extends Activity {
    /**
     * One helper per activity; it is an inner class, so it calls the enclosing activity's
     * startActivity and getPackageName.
     */
    final ActionHelper actionHelper = new ActionHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.about_action).setOnClickListener(new AboutClickListener(this));
        findViewById(R.id.share).setOnClickListener(new ShareClickListener(this));
    }

    /** Opens this app's store page. */
    final class ActionHelper {
        void performAction() {
            // startActivity throws ActivityNotFoundException when no installed app handles market
            // links.
            startActivity(PackageContextUtils.getStoreIntent(getPackageName()));
        }
    }
}
