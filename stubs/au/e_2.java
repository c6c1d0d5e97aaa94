// Stand-in for the circular reveal library's animator: the framework's reveal animator, with the
// library's listener.
package au;

import android.animation.Animator;
import android.view.animation.Interpolator;

public final class e_2 {
    private final Animator animator;

    e_2(Animator animator) {
        this.animator = animator;
    }

    public final void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public final void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public final void a(final f_2 listener) {
        animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                listener.a();
            }

            public void onAnimationCancel(Animator animation) {
                listener.b();
            }

            public void onAnimationEnd(Animator animation) {
                listener.c();
            }

            public void onAnimationRepeat(Animator animation) {
                listener.d();
            }
        });
    }

    public final void start() {
        animator.start();
    }
}
