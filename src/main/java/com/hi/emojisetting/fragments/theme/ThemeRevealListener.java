/*
 * Waits for a theme row's reveal animation to end, then passes that row's plugin to the fragment
 * as the selection.
 */
package com.hi.emojisetting.fragments.theme;

import io.codetail.animation.SupportAnimator;

import com.hi.emojisetting.fragments.plugin.PluginInfo;

/**
 * Selects the theme once the reveal of its row has ended.
 */
final class ThemeRevealListener implements SupportAnimator.AnimatorListener {
    final ThemeFragment fragment;
    /**
     * The plugin of the row that was revealed.
     */
    final PluginInfo info;

    ThemeRevealListener(ThemeFragment fragment, PluginInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public final void onAnimationStart() {
    }

    @Override
    public final void onAnimationCancel() {
    }

    @Override
    public final void onAnimationEnd() {
        fragment.onPluginSelected(info);
    }

    @Override
    public final void onAnimationRepeat() {
    }
}
