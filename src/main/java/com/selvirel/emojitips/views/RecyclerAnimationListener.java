/*
 * Calls updateTabTips when the animation ends, and skips it when the grid adapter has been cleared
 * by then, so tips are only placed for a live grid.
 */
package com.selvirel.emojitips.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Places the tip labels once the grid is laid out.
 */
final class RecyclerAnimationListener extends AnimatorListenerAdapter {
    final EmojiPanel panel;

    RecyclerAnimationListener(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (this.panel.emojiGridAdapter != null) {
            this.panel.updateTabTips();
        }
    }
}
