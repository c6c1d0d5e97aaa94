/*
 * Reads the index from the tab given at construction rather than from the clicked view; the tag
 * must be an Integer, or the cast fails.
 */
package com.selvirel.emojitips.views;

import android.view.View;

/**
 * Selects the tab, whose index is the view's tag, and scrolls the grid to it.
 */
final class TabClickListener implements View.OnClickListener {
    final EmojiPanel panel;
    final View tab;

    TabClickListener(EmojiPanel panel, View tab) {
        this.panel = panel;
        this.tab = tab;
    }

    @Override
    public final void onClick(View view) {
        this.panel.selectTab((Integer) this.tab.getTag(), true, true);
    }
}
