/*
 * Waits for the tabs' layout animation to end before reading their positions, because views report
 * zero sizes until they are laid out.
 */
package com.selvirel.emojitips.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.selvirel.commonlib.PrefUtils;

/**
 * Runs once the tabs are laid out: sizes the pointer pill to the tabs, spans its expansion from
 * the first to the last tab, selects the last open tab (1 at first) and lets the pointer follow.
 */
final class TabAnimationListener extends AnimatorListenerAdapter {
    final EmojiPanel panel;
    final ImageView firstTab;

    TabAnimationListener(EmojiPanel panel, ImageView firstTab) {
        this.panel = panel;
        this.firstTab = firstTab;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Returns early when emojiManager is null, before any tab is read.
        if (this.panel.emojiManager == null) {
            return;
        }
        // tabViews must hold at least one tab, or this get throws.
        ImageView lastTab = ((TabViewHolder) this.panel.tabViews.get(this.panel.tabViews.size() - 1)).icon;
        // Example: a 60 by 50 tab gives a pointer height of 40.
        this.panel.pointer.height = Math.min(this.firstTab.getWidth(), this.firstTab.getHeight()) * 0.8F;
        // Centre of the first tab: left 10 and width 60 give 40.
        this.panel.pointer.leftEndX = this.firstTab.getLeft() + this.firstTab.getWidth() / 2.0F;
        this.panel.pointer.rightEndX = lastTab.getLeft() + lastTab.getWidth() / 2.0F;
        // The saved index is keyed by the manager's type, and it is 1 when nothing is saved.
        this.panel.selectTab(PrefUtils.getInt(this.panel.getContext(), this.panel.emojiManager.typeKey(), 1), true, true);
        // The pointer is activated only after its ends and the selection are set.
        this.panel.pointer.active = true;
    }
}
