/*
 * Runs when the reload animation ends and refreshes the panel in a fixed order: first the tab
 * selection, then the tips.
 */
package com.selvirel.emojitips.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * After a style reload has faded in: moves the pointer to the selected tab and places the tip
 * labels for the new categories.
 */
final class ReloadAnimationListener extends AnimatorListenerAdapter {
    final EmojiPanel panel;

    ReloadAnimationListener(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Both steps are skipped when the adapter has been cleared before the animation ends.
        if (this.panel.emojiGridAdapter != null) {
            this.panel.updateTabSelection(this.panel.currentTab, true);
            this.panel.updateTabTips();
        }
    }
}
