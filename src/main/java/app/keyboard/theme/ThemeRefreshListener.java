package app.keyboard.theme;

/**
 * Told after each theme is applied; themes.ThemeChangeListener is the same listener.
 */
public interface ThemeRefreshListener {
    boolean onThemeChanged(ThemeResourceManager manager);
}
