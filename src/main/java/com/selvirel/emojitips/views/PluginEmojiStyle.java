/*
 * Emoji style whose images come from another installed package. It looks up drawables in that
 * package's context and returns that context as the local one. Category icons and keys come from
 * the inherited helpers.
 */
package com.selvirel.emojitips.views;

import android.content.Context;

import com.hi.emojikeyboard.ResArray;
import com.selvirel.commonlib.PackageContextUtils;

public final class PluginEmojiStyle extends EmojiStandardProvider {
    Context pluginContext;
    String prefix;

    public PluginEmojiStyle(Context context, String packageName) {
        this.pluginContext = PackageContextUtils.getPackageContext(context, packageName);
        // There is no separator, so package a.b gives the prefix emoji_a.b.
        this.prefix = "emoji_" + packageName;
    }

    @Override
    public final String typePrefix() {
        return this.prefix;
    }

    @Override
    public final int getBaseId() {
        return ResArray.emoji_base;
    }

    @Override
    protected final String getIconName(int index) {
        return getCategoryIcon(index);
    }

    @Override
    protected final String getCategoryKey(int index) {
        return getCategoryName(index);
    }

    @Override
    protected final int findDrawableId(Context context, String code, String text) {
        return super.findDrawableId(this.pluginContext, code, text);
    }

    @Override
    public final Context getLocalContext(Context context) {
        return this.pluginContext;
    }

    /**
     * The package name prefix of the emoji style plugins; the same constant whatever the package.
     */
    public static final String getPackagePrefix() {
        return "com.hi.emojikeyboard.plugin.emojistyle.";
    }

    @Override
    protected final void reset() {
        super.reset();
        // After reset, getLocalContext returns null, and findDrawableId passes null on to the base
        // lookup.
        this.pluginContext = null;
    }
}
