/*
 * Splits a string into Unicode code points using the standard Java stream.
 */
package util;

public final class CodePointUtils {
    private CodePointUtils() {
    }

    /** The code points of the text, in order; a surrogate pair gives one entry. */
    public static int[] toCodePointArray(final String text) {
        return text.codePoints().toArray();
    }
}
