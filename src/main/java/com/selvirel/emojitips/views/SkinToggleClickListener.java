/*
 * Each click flips the panel's skinPanelShown by passing its negation to setSkinPanelVisible, with
 * true as the second argument.
 */
package com.selvirel.emojitips.views;

import android.view.View;

/**
 * Shows the six skin-tone circles, or folds them when they are shown.
 */
final class SkinToggleClickListener implements View.OnClickListener {
    final EmojiPanel panel;

    SkinToggleClickListener(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        this.panel.setSkinPanelVisible(!this.panel.skinPanelShown, true);
    }
}
