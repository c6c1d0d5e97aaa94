/*
 * Click listener that hands every tap to the actionHelper of the About instance it was built with.
 */
package com.hi.emojikeyboard.setting;

import android.view.View;

final class AboutClickListener implements View.OnClickListener {
    final About about;

    AboutClickListener(About about) {
        this.about = about;
    }

    @Override
    public final void onClick(View view) {
        this.about.actionHelper.performAction();
    }
}
