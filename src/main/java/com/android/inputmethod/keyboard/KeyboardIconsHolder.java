/*
 * A static accessor; LatinIME.onCreate assigns AppConfig.theme, and each input method created
 * later replaces it.
 */
package com.android.inputmethod.keyboard;

import com.hi.emojikeyboard.AppConfig;

import app.keyboard.theme.ThemeResourceManager;

/**
 * The keyboard's icons come from the theme the input method created, null before it starts.
 */
public final class KeyboardIconsHolder {
    public static ThemeResourceManager getThemeResourceManager() {
        return AppConfig.theme;
    }
}
