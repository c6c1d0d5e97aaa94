package com.selvirel.emojitips.views;

import android.content.Context;

/**
 * Prepares the current style off the calling thread under the provider lock, so a concurrent style
 * swap cannot interleave.
 */
final class StyleApplyThread extends Thread {
    final Context context;
    final int index;

    StyleApplyThread(Context context, int index) {
        super();
        this.context = context;
        this.index = index;
    }

    @Override
    public final void run() {
        synchronized (EmojiStandardProvider.LOCK) {
            // Skipped while no style has been published yet.
            if (EmojiStandardProvider.instance != null) {
                EmojiStandardProvider.instance.onPrepare(context, index);
            }
        }
    }
}
