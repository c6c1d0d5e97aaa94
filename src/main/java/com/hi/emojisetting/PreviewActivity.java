/*
 * Previews a theme image taken from another package and offers a single action. The action first
 * checks whether a Pro purchase is required. It then either returns the chosen setting to the
 * caller or sends the user to the install page.
 */
package com.hi.emojisetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.hi.emojikeyboard.AppConfig;
import com.selvirel.commonlib.PackageContextUtils;

/**
 * A theme's preview (EXTRA_IMG_PACKNAME, EXTRA_IMG_ID) with its action: an installed theme
 * (EXTRA_INSTALLED) comes back as RESULT_OK with EXTRA_SETTING_NAME, another opens its install
 * page; one that needs the Pro version (EXTRA_NEED_IAP_PRO) offers the purchase while it is not
 * bought.
 */
public class PreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // Null when the package is not installed; the image view then keeps its layout default.
        Context pack = PackageContextUtils.getPackageContext(this, getIntent().getStringExtra("EXTRA_IMG_PACKNAME"));
        // 0 means no image id was passed, and the image is skipped.
        int imageId = getIntent().getIntExtra("EXTRA_IMG_ID", 0);
        if (pack != null && imageId != 0) {
            ((ImageView) findViewById(R.id.preview_image)).setImageDrawable(pack.getDrawable(imageId));
        }
        Button action = (Button) findViewById(R.id.action);
        // Installed themes get the apply label; others get the get label.
        action.setText(getIntent().getBooleanExtra("EXTRA_INSTALLED", false) ? R.string.preview_apply : R.string.preview_get);
        action.setOnClickListener(new ActionClickListener(this));
        // Posted, so the slide-in runs on the main thread after onCreate has returned.
        action.post(new ButtonSlideInRunnable(this, action));
        findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
    }

    /** The action button's job. */
    static void performAction(PreviewActivity activity) {
        // The order matters: the Pro check comes first, so an unpaid user sees the purchase offer
        // even for an installed theme.
        Intent intent = activity.getIntent();
        // Serves both as the result extra and as the package name to launch.
        String settingName = intent.getStringExtra("EXTRA_SETTING_NAME");
        if (intent.getBooleanExtra("EXTRA_NEED_IAP_PRO", false) && !AppConfig.isPro()) {
            // For example, EXTRA_NEED_IAP_PRO true with litePaid false shows this dialog; with
            // litePaid true the installed branch or install branch runs instead.
            new AlertDialog.Builder(activity).setMessage(R.string.need_pro)
                    .setPositiveButton(R.string.buy, new IapDialogListener(activity))
                    .setNegativeButton(android.R.string.cancel, new NoOpDialogListener(activity)).show();
        } else if (intent.getBooleanExtra("EXTRA_INSTALLED", false)) {
            // The caller receives the setting name with RESULT_OK and applies it.
            activity.setResult(RESULT_OK, new Intent().putExtra("EXTRA_SETTING_NAME", settingName));
            activity.finishAfterTransition();
        } else {
            // Null only for an installed package with no launcher, in which case the tap does
            // nothing.
            Intent target = PackageContextUtils.getLaunchIntent(activity, settingName);
            if (target != null) {
                activity.startActivity(target);
            }
        }
    }
}
