/*
 * A plain holder; both fields stay null until they are assigned.
 */
package app.keyboard.theme;

/**
 * Where a legacy theme keeps a requested key, and this app's default for it.
 */
final class KeyAliasPair {
    String themeKey;
    String defaultKey;
}
