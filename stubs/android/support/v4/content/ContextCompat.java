/*
 * Calls framework methods directly, with no API-level fallback.
 */
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the support library's ContextCompat, which can't be had here: the framework does the work.
 */
public class ContextCompat {
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    /**
     * Context.getColor needs API 23, where the support version falls back on older releases.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
