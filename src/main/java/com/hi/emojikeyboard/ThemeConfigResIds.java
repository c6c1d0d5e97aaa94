/*
 * Exposes the generated resource id of the theme versions XML as a constant.
 */
package com.hi.emojikeyboard;

public final class ThemeConfigResIds {
    public static final int themeVersions = R.xml.theme_versions;
}
