package app.resources;

/**
 * String resource id, fixed once in the static block and never reassigned.
 */
public final class StringIds {
    public static final int stringId;

    static {
        stringId = 2131624112;
    }
}
