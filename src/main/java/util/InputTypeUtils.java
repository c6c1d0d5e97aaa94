/*
 * Decides from an EditorInfo-style input type whether the field hides what is typed.
 */
package util;

import android.text.InputType;

public final class InputTypeUtils {
    private InputTypeUtils() {
    }

    /** A text or number field whose variation hides what is typed. */
    public static boolean isPasswordInputType(final int inputType) {
        // Keeps only the class and variation bits and drops flags such as multi-line, so a
        // password field that has extra flags still matches.
        final int classAndVariation = inputType
                & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        return classAndVariation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || classAndVariation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || classAndVariation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                || classAndVariation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }
}
