/*
 * Click listener that opens the system share chooser with plain text from the share_text string,
 * formatted with this app's package name, under the share_title heading.
 */
package com.hi.emojikeyboard.setting;

import android.support.v4.app.ShareCompat;
import android.view.View;

import com.hi.emojikeyboard.StringRes;

final class ShareClickListener implements View.OnClickListener {
    final About about;

    ShareClickListener(About about) {
        this.about = about;
    }

    @Override
    public final void onClick(View view) {
        String text = this.about.getString(StringRes.share_text, this.about.getPackageName());
        ShareCompat.IntentBuilder.from(this.about).setChooserTitle(this.about.getString(StringRes.share_title)).setType("text/plain").setText(text).startChooser();
    }
}
