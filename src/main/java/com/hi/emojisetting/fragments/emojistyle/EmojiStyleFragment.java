/*
 * Supplies the emoji-style values for the PluginFragment hooks: plugin names from AppConfig, a
 * package prefix from PluginEmojiStyle, the emojistyle_ key prefix, a preference key and an array
 * resource name. The current default style key comes from Setting for this context. Rows are
 * EmojiStyleViewHolder instances inflated from item_emoji_style, and checkout opens
 * CheckoutActivity with EXTRA_SHOW_EMOJI set.
 */
package com.hi.emojisetting.fragments.emojistyle;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.setting.Setting;
import com.hi.emojisetting.CheckoutActivity;
import com.hi.emojisetting.R;
import com.hi.emojisetting.fragments.plugin.PluginFragment;
import com.hi.emojisetting.fragments.plugin.PluginInfo;
import com.hi.emojisetting.fragments.plugin.PluginViewHolder;
import com.selvirel.emojitips.views.PluginEmojiStyle;

public class EmojiStyleFragment extends PluginFragment {

    @Override
    protected final Class getPluginClass() {
        return PluginInfo.class;
    }

    @Override
    protected final String getPluginPrefix() {
        return "emojistyle_";
    }

    @Override
    protected final String getSettingKey() {
        return "KEY_EMOJI_STYLE_NEW2";
    }

    @Override
    protected final String getArrayResName() {
        return "emoji_style_entry_values";
    }

    @Override
    public final String getSettingValue() {
        return Setting.getDefaultStyleKey(getContext());
    }

    @Override
    protected final String getPackagePrefix() {
        return PluginEmojiStyle.getPackagePrefix();
    }

    @Override
    public final void startCheckout() {
        // Reached through FragmentAnimatorListener once a selected row's clip animation ends.
        startActivity(new Intent(getContext(), CheckoutActivity.class).putExtra("EXTRA_SHOW_EMOJI", true));
    }

    @Override
    public final PluginViewHolder createViewHolder(ViewGroup parent) {
        return new EmojiStyleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji_style, parent, false));
    }

    @Override
    protected final String[] getPluginNames() {
        return AppConfig.emojiStylePlugins;
    }
}
