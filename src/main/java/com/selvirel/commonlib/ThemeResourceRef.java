/*
 * Immutable result of PrefUtils.findThemeResource, which tells the typed readers whose resources
 * to read resId from; found is true only when the theme package supplied it.
 */
package com.selvirel.commonlib;

import android.content.Context;

/**
 * Where a theme resource was found: the context whose resources hold it, its id (0 when neither
 * the theme nor this app has it), and whether the theme itself had it.
 */
public final class ThemeResourceRef {
    public final Context context;
    public final int resId;
    public final boolean found;

    ThemeResourceRef(Context context, int resId, boolean found) {
        this.context = context;
        this.resId = resId;
        this.found = found;
    }
}
