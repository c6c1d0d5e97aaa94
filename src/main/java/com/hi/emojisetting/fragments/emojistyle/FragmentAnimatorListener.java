/*
 * Animator listener that calls the fragment's startCheckout when the animation ends; start, cancel
 * and repeat do nothing. EmojiStyleViewHolder attaches it to a selected row's clip animation.
 */
package com.hi.emojisetting.fragments.emojistyle;

import android.animation.Animator;

import com.hi.emojisetting.fragments.plugin.PluginFragment;

final class FragmentAnimatorListener implements Animator.AnimatorListener {
    final EmojiStyleViewHolder styleHolder;
    final PluginFragment fragment;

    FragmentAnimatorListener(EmojiStyleViewHolder holder, PluginFragment fragment) {
        this.styleHolder = holder;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animator animation) {}

    @Override
    public final void onAnimationCancel(Animator animation) {}

    @Override
    public final void onAnimationRepeat(Animator animation) {}

    /**
     * Android also calls onAnimationEnd after a cancel, so checkout starts even when the animation
     * is cut short.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        this.fragment.startCheckout();
    }
}
