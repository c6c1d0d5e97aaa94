/*
 * Every flag follows from the locale and autoCorrect in the constructor. A null locale turns
 * everything off, and noAutoCorrect is always the opposite of autoCorrectEnabled.
 * isAutoCorrectionAllowed also needs the field's auto-correct input-type flag: a locale with
 * autoCorrect true but a field without that flag gives false, as does a null EditorInfo.
 */
package com.android.inputmethod.latin;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import java.util.Locale;

/**
 * The suggestion policy for a language: without a locale nothing is suggested; auto-correction
 * also needs the flag given and a field that asks for it.
 */
public final class SuggestionSettings {
    public final boolean showSuggestions;
    public final boolean autoCorrectEnabled;
    public final boolean bigramEnabled;
    public final boolean noAutoCorrect;

    public SuggestionSettings(final Locale locale, final boolean autoCorrect) {
        showSuggestions = locale != null;
        bigramEnabled = showSuggestions;
        autoCorrectEnabled = showSuggestions && autoCorrect;
        noAutoCorrect = !autoCorrectEnabled;
    }

    public boolean isAutoCorrectionAllowed(final EditorInfo editorInfo) {
        return autoCorrectEnabled && editorInfo != null
                && (editorInfo.inputType & InputType.TYPE_TEXT_FLAG_AUTO_CORRECT) != 0;
    }
}
