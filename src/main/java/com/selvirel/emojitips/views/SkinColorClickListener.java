/*
 * Each listener is built with a fixed index into EmojiPanel.SKIN_SUFFIXES, one listener per
 * circle.
 */
package com.selvirel.emojitips.views;

import android.view.View;

import com.selvirel.commonlib.PrefUtils;

/**
 * Chooses skin tone i: stores its suffix, tints the toggle, folds the circles and shows that
 * variant in the grid.
 */
final class SkinColorClickListener implements View.OnClickListener {
    final EmojiPanel panel;
    final int index;

    SkinColorClickListener(EmojiPanel panel, int index) {
        this.panel = panel;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        this.panel.skinSuffix = EmojiPanel.SKIN_SUFFIXES[this.index];
        // Saved under the same raw name that StyleLoadTask reads, so the next style load uses this
        // tone.
        PrefUtils.putString(this.panel.getContext(), "KEY_EMOJI_SKIN_SUFFIX", this.panel.skinSuffix);
        this.panel.updateSkinColor();
        this.panel.setSkinPanelVisible(false, true);
        // Rebinds every grid item after the change; the adapter must exist when a circle is
        // clicked.
        this.panel.emojiGridAdapter.notifyDataSetChanged();
    }
}
