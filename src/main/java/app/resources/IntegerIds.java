package app.resources;

/**
 * Integer resource ids, fixed once in the static block and never reassigned.
 */
public final class IntegerIds {
    public static final int themeIntId;
    public static final int themeIntIdAlt;

    static {
        themeIntId = 2131034126;
        themeIntIdAlt = 2131034127;
    }
}
