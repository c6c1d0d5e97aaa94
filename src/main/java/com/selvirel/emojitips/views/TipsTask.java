/*
 * A Timer thread is never the main thread, so the first run only posts this task to rootView. That
 * second run, on the main thread, places the tips if the adapter still exists.
 */
package com.selvirel.emojitips.views;

import android.os.Looper;

import java.util.TimerTask;

/**
 * Runs on the panel's Timer and posts itself to the main thread, where it places the tip labels.
 */
final class TipsTask extends TimerTask {
    final EmojiPanel panel;

    TipsTask(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.panel.rootView.post(this);
        } else if (this.panel.emojiGridAdapter != null) {
            this.panel.updateTabTips();
        }
    }
}
