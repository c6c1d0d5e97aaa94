// Stand-in for the circular reveal library's entry point, over the framework's circular reveal.
package au;

import android.view.View;
import android.view.ViewAnimationUtils;

public final class i_2 {
    public static e_2 a(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return new e_2(ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius));
    }
}
