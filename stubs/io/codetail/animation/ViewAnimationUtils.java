// Stand-in for the circular reveal library's entry point, over the framework's circular reveal.
package io.codetail.animation;

import android.view.View;

public final class ViewAnimationUtils {
    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        // Always wraps the framework reveal in this stub, so it needs API 21, unlike the public
        // library, which also animates on older platforms.
        return new SupportAnimator(android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius));
    }
}
