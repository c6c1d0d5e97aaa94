/*
 * Without fadeIn the alpha still animates to 1, in zero time, so the listener runs either way and
 * the view ends opaque.
 */
package anim;

import android.animation.Animator;
import android.view.View;

/**
 * Runs a listener once a view is laid out and drawn: at once, or after fading the view in.
 */
public final class ViewAnimator {
    public static void animate(View view, boolean fadeIn, Animator.AnimatorListener listener) {
        if (fadeIn) {
            view.setAlpha(0.0F);
        }
        view.animate().alpha(1.0F).setDuration(fadeIn ? 300L : 0L).setListener(listener);
    }
}
