package com.selvirel.emojitips.views;

import android.content.Context;

import com.hi.emojikeyboard.setting.Setting;
import com.selvirel.commonlib.PrefUtils;

import app.emoji.EmojiBufferProvider;

/**
 * Builds the emoji style chosen in settings and publishes it as the shared provider instance.
 */
final class StyleLoadTask implements Runnable {
    final boolean enabled;
    final Context context;
    final int index;

    StyleLoadTask(boolean enabled, Context context, int index) {
        this.enabled = enabled;
        this.context = context;
        this.index = index;
    }

    @Override
    public final void run() {
        boolean useSkin = this.enabled;
        String suffix = PrefUtils.getString(context, "KEY_EMOJI_SKIN_SUFFIX", "");
        EmojiStandardProvider newStyle;
        String emojiStyle = Setting.getEmojiStyle(context);
        // Own-style keys map to a built-in style by name; any other value is taken as a plugin
        // package name.
        if (Setting.isOwnStyleKey(context, emojiStyle)) {
            String styleName = Setting.extractStyleName(emojiStyle);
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
        if (!newStyle.loadData(context, index, suffix)) {
            newStyle = new EmojiBufferProvider();
            newStyle.loadData(context, index, suffix);
        }
        // Records the style it was built for, so getInstance keeps it until the style changes.
        newStyle.currentType = emojiStyle;
        // Assigned only after loadData has run, so the shared instance is never a style whose
        // loading was not attempted.
        EmojiStandardProvider.instance = newStyle;
    }
}
