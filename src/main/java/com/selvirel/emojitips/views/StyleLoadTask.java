/*
 * Picks a provider from the style setting, loads it with the saved skin suffix and the given text
 * colour, and publishes the result to EmojiStandardProvider.instance. It only writes shared state
 * in its very last step.
 */
package com.selvirel.emojitips.views;

import android.content.Context;

import com.hi.emojikeyboard.setting.Setting;
import com.selvirel.commonlib.PrefUtils;

import app.emoji.EmojiBufferProvider;

/**
 * Builds the emoji style chosen in settings and publishes it as the shared provider instance.
 */
final class StyleLoadTask implements Runnable {
    final boolean inBackground;
    final Context context;
    final int textColor;

    StyleLoadTask(boolean inBackground, Context context, int textColor) {
        this.inBackground = inBackground;
        this.context = context;
        this.textColor = textColor;
    }

    @Override
    public final void run() {
        // Read by its raw name; PrefUtils hashes it to the same key that SkinColorClickListener
        // writes.
        String suffix = PrefUtils.getString(context, "KEY_EMOJI_SKIN_SUFFIX", "");
        EmojiStandardProvider newStyle;
        String emojiStyle = Setting.getEmojiStyle(context);
        // Own-style keys map to a built-in style by name; any other value is taken as a plugin
        // package name.
        if (Setting.isOwnStyleKey(context, emojiStyle)) {
            String styleName = Setting.extractStyleName(emojiStyle);
            // Example: an own-style key whose name extracts to emojistyle_n_ gives
            // NumericEmojiStyle, and an own name that matches neither string falls to
            // EmojiBufferProvider.
            if ("emojistyle_android_".equals(styleName)) {
                newStyle = new AndroidEmojiStyle();
            } else if ("emojistyle_n_".equals(styleName)) {
                newStyle = new NumericEmojiStyle();
            } else {
                newStyle = new EmojiBufferProvider();
            }
        } else {
            newStyle = new PluginEmojiStyle(context, emojiStyle);
        }
        // Fall back to the built-in style when the chosen one cannot be loaded
        if (!newStyle.loadData(context, textColor, suffix)) {
            // The built-in style is the last resort: it is published whatever its own loadData
            // returns.
            newStyle = new EmojiBufferProvider();
            newStyle.loadData(context, textColor, suffix);
        }
        // Records the style it was built for, so getInstance keeps it until the style changes.
        newStyle.currentType = emojiStyle;
        // Assigned only after loadData has run, so the shared instance is never a style whose
        // loading was not attempted.
        EmojiStandardProvider.instance = newStyle;
    }
}
