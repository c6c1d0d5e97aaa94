/*
 * Three getters: two key paddings and the key height in dp.
 */
package app.keyboard.theme;

/**
 * The keyboard's geometry, read each time a theme is applied.
 */
public interface ThemeListener {
    int getKeyVerticalPadding();

    int getKeyHorizontalPadding();

    int getKeyHeightDp();
}
