/*
 * A callback with a boolean result, given the manager that applied the theme.
 */
package app.keyboard.theme;

/**
 * Told after each theme is applied.
 */
public interface ThemeRefreshListener {
    boolean onThemeChanged(ThemeResourceManager manager);
}
