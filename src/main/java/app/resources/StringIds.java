/*
 * Exposes one generated string resource id as a constant.
 */
package app.resources;

import com.hi.emojikeyboard.R;

public final class StringIds {
    public static final int stringId;

    static {
        stringId = R.string.string_id;
    }
}
