// Stand-in for the support library's AppCompatImageView: the framework's ImageView does the work.
package android.support.v7.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Reads the framework background tint, not AppCompat's own tint helper.
 */
public class AppCompatImageView extends ImageView {
    public AppCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorStateList getSupportBackgroundTintList() {
        return getBackgroundTintList();
    }
}
