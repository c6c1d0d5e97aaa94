/*
 * Runnable wrapper around notifyDataSetChanged on the panel's grid adapter; it does nothing when
 * the adapter is null at the time it runs.
 */
package com.selvirel.emojitips.views;

/**
 * Binds the grid's items again once the style has produced an image they wait for.
 */
final class GridRefreshRunnable implements Runnable {
    final EmojiPanel panel;

    GridRefreshRunnable(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        if (this.panel.emojiGridAdapter != null) {
            this.panel.emojiGridAdapter.notifyDataSetChanged();
        }
    }
}
