/*
 * Exposes one generated drawable resource id as a constant.
 */
package app.resources;

import com.hi.emojikeyboard.R;

public final class DrawableIds {
    public static final int drawableId;

    static {
        drawableId = R.drawable.drawable_id;
    }
}
