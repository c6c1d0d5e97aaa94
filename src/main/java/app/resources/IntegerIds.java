/*
 * Exposes two generated integer resource ids as constants, read once when the class loads.
 */
package app.resources;

import com.hi.emojikeyboard.R;

public final class IntegerIds {
    public static final int themeIntId;
    public static final int themeIntIdAlt;

    static {
        themeIntId = R.integer.theme_int_id;
        themeIntIdAlt = R.integer.theme_int_id_alt;
    }
}
