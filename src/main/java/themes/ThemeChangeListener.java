package themes;

import app.keyboard.theme.ThemeRefreshListener;

/**
 * The theme listener under the name the emoji panel uses.
 */
public interface ThemeChangeListener extends ThemeRefreshListener {
}
