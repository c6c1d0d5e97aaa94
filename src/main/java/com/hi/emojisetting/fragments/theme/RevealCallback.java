/*
 * Wraps an optional listener for a SupportAnimator reveal, passing each event on when that
 * listener is non-null. On end it first hides the holder's reveal overlay, so the overlay that
 * ThemeViewHolder.revealFrom shows is cleared even without a callback.
 */
package com.hi.emojisetting.fragments.theme;

import android.view.View;

import io.codetail.animation.SupportAnimator;

final class RevealCallback implements SupportAnimator.AnimatorListener {
    final ThemeViewHolder holder;
    final SupportAnimator.AnimatorListener callback;

    RevealCallback(ThemeViewHolder holder, SupportAnimator.AnimatorListener callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final void onAnimationStart() {
        // A null callback is allowed; the events then do nothing apart from hiding the overlay at
        // the end.
        if (this.callback != null)
            this.callback.onAnimationStart();
    }

    @Override
    public final void onAnimationCancel() {
        if (this.callback != null)
            this.callback.onAnimationCancel();
    }

    @Override
    public final void onAnimationEnd() {
        // hide the reveal overlay before forwarding
        this.holder.revealView.setVisibility(View.INVISIBLE);
        if (this.callback != null)
            this.callback.onAnimationEnd();
    }

    @Override
    public final void onAnimationRepeat() {
        if (this.callback != null)
            this.callback.onAnimationRepeat();
    }
}
