/*
 * Background thread that holds EmojiStandardProvider.LOCK and calls onPrepare on the shared
 * provider instance with its context and text color, if an instance exists when it runs.
 */
package com.selvirel.emojitips.views;

import android.content.Context;

final class StyleApplyThread extends Thread {
    final Context context;
    final int textColor;

    StyleApplyThread(Context context, int textColor) {
        super();
        this.context = context;
        this.textColor = textColor;
    }

    @Override
    public final void run() {
        synchronized (EmojiStandardProvider.LOCK) {
            if (EmojiStandardProvider.instance != null) {
                EmojiStandardProvider.instance.onPrepare(context, textColor);
            }
        }
    }
}
