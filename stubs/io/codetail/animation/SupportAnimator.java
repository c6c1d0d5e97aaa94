// Stand-in for the circular reveal library's animator: the framework's reveal animator, with the
// library's listener.
package io.codetail.animation;

import android.animation.Animator;
import android.view.animation.Interpolator;

/**
 * Always wraps a framework animator, so it has no pre-Lollipop path and lacks the library's
 * cancel() and reverse().
 */
public final class SupportAnimator {
    private final Animator animator;

    SupportAnimator(Animator animator) {
        this.animator = animator;
    }

    public final void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public final void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public final void addListener(final AnimatorListener listener) {
        animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }

            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel();
            }

            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }

            public void onAnimationRepeat(Animator animation) {
                listener.onAnimationRepeat();
            }
        });
    }

    public final void start() {
        animator.start();
    }

    /** The circular reveal library's animation listener. */
    public interface AnimatorListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }
}
