/*
 * Any click on the tab button calls the panel's onHide; the clicked view itself is not consulted.
 */
package com.selvirel.emojitips.views;

import android.view.View;

/**
 * The panel's tab button: leaves the emoji panel, which the arc menu's emoji input shows again.
 */
final class EmojiTabClickListener implements View.OnClickListener {
    final EmojiPanel panel;

    EmojiTabClickListener(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        this.panel.onHide();
    }
}
