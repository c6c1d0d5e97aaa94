package app.resources;

/**
 * Attribute resource ids, fixed once in the static block and never reassigned.
 */
public final class AttrIds {
    public static final int attrPrimary;
    public static final int attrSecondary;

    static {
        attrPrimary = 2130772071;
        attrSecondary = 2130772066;
    }
}
