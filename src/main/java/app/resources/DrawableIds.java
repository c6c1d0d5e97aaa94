package app.resources;

/**
 * Drawable resource id, fixed once in the static block and never reassigned.
 */
public final class DrawableIds {
    public static final int drawableId;

    static {
        drawableId = 2130837525;
    }
}
