/*
 * Copies two generated attribute resource ids into constants when the class loads.
 */
package app.resources;

import com.hi.emojikeyboard.R;

public final class AttrIds {
    public static final int attrPrimary;
    public static final int attrSecondary;

    static {
        attrPrimary = R.attr.attrPrimary;
        attrSecondary = R.attr.attrSecondary;
    }
}
