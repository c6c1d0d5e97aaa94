/*
 * One row of the style chooser; isPreferenceItem starts true for selectable styles and is set
 * false for catalogue entries of plugins that are not installed.
 */
package com.hi.emojikeyboard.setting;

import android.content.Context;
import android.text.TextUtils;

final class StyleItem {
    boolean isPreferenceItem;
    final StyleListAdapter owner;
    Context pluginContext;
    int previewIconRes;
    String previewText;
    String displayName;
    String styleKey;

    StyleItem(StyleListAdapter styleListAdapter) {
        this.owner = styleListAdapter;
        this.previewText = "";
        this.isPreferenceItem = true;
    }

    @Override
    public final boolean equals(Object o) {
        // Equality uses styleKey alone, which lets List.indexOf and remove in StylesLoadedCallback
        // match items built from different sources.
        return TextUtils.equals(((StyleItem) o).styleKey, this.styleKey);
    }
}
