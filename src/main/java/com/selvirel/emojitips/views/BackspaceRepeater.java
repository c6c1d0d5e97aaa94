/*
 * Each run deletes once through the button's click listener and then queues itself again on the
 * same button; nothing here ends the chain, which stops only when BackspaceTouchListener removes
 * the callback.
 */
package com.selvirel.emojitips.views;

/**
 * Repeats the backspace while it is held: runs 400 ms after the press, then every 50 ms.
 */
final class BackspaceRepeater implements Runnable {
    final EmojiPanel panel;

    BackspaceRepeater(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        this.panel.backspaceButton.performClick();
        this.panel.backspaceButton.postDelayed(this, 50L);
    }
}
