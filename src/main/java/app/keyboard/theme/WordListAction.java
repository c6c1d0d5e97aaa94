package app.keyboard.theme;

/**
 * Cache key of a theme resource: equal when type and key are equal.
 */
final class WordListAction {
    final int resType;
    final String resKey;

    WordListAction(ThemeResourceManager manager, int resType, String resKey) {
        this.resType = resType;
        this.resKey = resKey;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WordListAction && ((WordListAction) o).resType == resType
                && ((WordListAction) o).resKey.equals(resKey);
    }

    @Override
    public int hashCode() {
        return resType * 31 + resKey.hashCode();
    }
}
