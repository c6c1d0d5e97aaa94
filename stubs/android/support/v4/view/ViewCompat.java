// Stand-in for the support library's ViewCompat: the framework's View does the work.
package android.support.v4.view;

import android.content.res.ColorStateList;
import android.view.View;

/**
 * Needs API 21, with no support-library fallback.
 */
public class ViewCompat {
    public static ColorStateList getBackgroundTintList(View view) {
        return view.getBackgroundTintList();
    }

    public static void setBackgroundTintList(View view, ColorStateList tint) {
        view.setBackgroundTintList(tint);
    }
}
