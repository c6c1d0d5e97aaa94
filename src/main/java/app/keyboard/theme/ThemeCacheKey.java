/*
 * resKey must not be null, since equals and hashCode call into it. Example: type 2 and a key hash
 * of 5 give 2 × 31 + 5 = 67.
 */
package app.keyboard.theme;

/**
 * Cache key of a theme resource: equal when type and key are equal.
 */
final class ThemeCacheKey {
    final int resType;
    final String resKey;

    ThemeCacheKey(int resType, String resKey) {
        this.resType = resType;
        this.resKey = resKey;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ThemeCacheKey && ((ThemeCacheKey) o).resType == resType
                && ((ThemeCacheKey) o).resKey.equals(resKey);
    }

    @Override
    public int hashCode() {
        return resType * 31 + resKey.hashCode();
    }
}
