/*
 * List adapter for the style chooser. Its constructor fills the list with the built-in styles
 * named in the emoji_styles array, resets a stored style that is neither built-in nor backed by an
 * installed package, and starts an InstalledStylesLoader; the loader's callback later appends
 * installed plugins and catalogue entries and calls notifyDataSetChanged. getView renders each
 * StyleItem with a check mark for the stored style. clearStyles empties the list, interrupts the
 * loader and nulls context, which the callback reads as a sign to add nothing.
 */
package com.hi.emojikeyboard.setting;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hi.emojikeyboard.DrawableIds;
import com.hi.emojikeyboard.IdRes;
import com.hi.emojikeyboard.LayoutIds;
import com.hi.emojikeyboard.ResArray;
import com.selvirel.commonlib.PackageContextUtils;
import com.selvirel.commonlib.PrefUtils;
import com.selvirel.emojitips.views.EmojiPanel;
import com.selvirel.emojitips.views.EmojiStandardProvider;
import com.selvirel.emojitips.views.PluginEmojiStyle;

import java.util.ArrayList;
import java.util.List;

public final class StyleListAdapter extends BaseAdapter {
    /**
     * Built-in styles come first in array order; the loader callback appends the rest on the
     * Handler's thread.
     */
    List styles;
    Handler handler;
    Thread loaderThread;
    Context context;

    public StyleListAdapter(Context context) {
        this.styles = new ArrayList();
        // Handler() binds to the constructing thread's Looper, so the constructor must run on a
        // thread that has one, and StylesLoadedCallback runs there.
        this.handler = new Handler();
        this.loaderThread = new InstalledStylesLoader(this);

        this.context = context;
        String[] styleArray = context.getResources().getStringArray(ResArray.emoji_styles);
        String[] displayNames = new String[styleArray.length];
        for (int i = 0; i < displayNames.length; i++) {
            // Display names come from string resources named "<style>displayName".
            displayNames[i] = PrefUtils.getResString(context, styleArray[i] + "displayName");
        }
        String currentStyleKey = Setting.getEmojiStyle(this.context);
        boolean found = false;
        for (int i = 0; i < displayNames.length; i++) {
            StyleItem style = new StyleItem(this);
            style.pluginContext = context;
            style.displayName = displayNames[i];
            // Built-in keys have the "<package>:<style>" shape of Setting.buildStyleKey, so they
            // match keys stored by StyleItemClickListener.
            style.styleKey = this.context.getPackageName() + ":" + styleArray[i];
            if (TextUtils.equals(style.styleKey, currentStyleKey)) found = true;
            // Positions 0 and 2 show a text preview built from one fixed code point, and getView
            // gives position 2 the emoji typeface; every other built-in style uses a drawable
            // named "<style>preview_icon".
            switch (i) {
                case 0:
                    style.previewText = EmojiPanel.convertCodePoints("1f61c");
                    break;
                case 2:
                    style.previewText = EmojiPanel.convertCodePoints("1f61c");
                    break;
                default:
                    style.previewIconRes = PrefUtils.getResourceId(this.context,
                            styleArray[i] + "preview_icon", "drawable");
                    break;
            }
            this.styles.add(style);
        }
        // 当前style既不是内置的也没有安装对应插件时，恢复为默认style
        if (!found && PackageContextUtils.getPackageContext(this.context, currentStyleKey) == null) {
            // The stale key is first dropped from EmojiStandardProvider, then the default key
            // replaces it in the preferences.
            EmojiStandardProvider.invalidateType(currentStyleKey);
            PrefUtils.putString(this.context, "KEY_EMOJI_STYLE_NEW2",
                    Setting.getDefaultStyleKey(this.context));
        }
        // Started last, after context is set and the built-in items are in the list, since the
        // loader reads context and calls createStyleItem.
        this.loaderThread.start();
    }

    public final StyleItem getStyle(int i) {
        return (StyleItem) this.styles.get(i);
    }

    /**
     * Returns an item only for packages whose name starts with getPackagePrefix() and that expose both a
     * "preview_icon" drawable and a "displayName" string. Otherwise it returns null.
     */
    final StyleItem createStyleItem(Context context, String styleKey) {
        // The package name itself becomes the style key, and the plugin's own Context is kept so
        // its preview icon id resolves against the plugin's resources.
        if (styleKey != null && styleKey.startsWith(PluginEmojiStyle.getPackagePrefix())) {
            Context pluginContext = PackageContextUtils.getPackageContext(context, styleKey);
            if (pluginContext != null) {
                int resId = PrefUtils.getResourceId(pluginContext, "preview_icon", "drawable");
                if (resId != 0) {
                    int stringId = PrefUtils.getResourceId(pluginContext, "displayName", "string");
                    if (stringId != 0) {
                        StyleItem styleItem = new StyleItem(this);
                        styleItem.previewIconRes = resId;
                        styleItem.displayName = pluginContext.getString(stringId);
                        styleItem.pluginContext = pluginContext;
                        styleItem.styleKey = styleKey;
                        return styleItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Nulling context is what makes a later StylesLoadedCallback return without adding items.
     */
    final void clearStyles() {
        this.styles.clear();
        if (this.loaderThread != null) {
            this.loaderThread.interrupt();
            this.loaderThread = null;
        }
        this.context = null;
    }

    @Override
    public final int getCount() {
        return this.styles.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.styles.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // Uses the parent's context rather than the adapter's field, which clearStyles may have
        // nulled.
        Context context = viewGroup.getContext();
        StyleItem item = (StyleItem) this.styles.get(position);

        if (view == null) {
            // Recycled rows are reused; every view property below is set on each call, so nothing
            // carries over from the item a row showed before.
            view = LayoutInflater.from(context).inflate(LayoutIds.item_emoji_style, null);
        }
        TextView textView = (TextView) view.findViewById(IdRes.style_preview_text);
        if (position == 2) {
            textView.setTypeface(EmojiPanel.getEmojiTypeface(context));
        } else {
            textView.setTypeface(null);
        }
        textView.setText(item.previewText);
        CheckedTextView checkedTextView = (CheckedTextView) view.findViewById(IdRes.style_name);
        // Uninstalled catalogue entries show the install mark; selectable items show the theme's
        // single-choice indicator resolved from listChoiceIndicatorSingle.
        if (!item.isPreferenceItem) {
            checkedTextView.setCheckMarkDrawable(DrawableIds.style_install_mark);
        } else {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorSingle,
                    typedValue, true);
            checkedTextView.setCheckMarkDrawable(typedValue.resourceId);
        }
        checkedTextView.setText(item.displayName);
        // Reads the stored style on every bind, so the check mark follows the preference.
        if (TextUtils.equals(item.styleKey, Setting.getEmojiStyle(context))) {
            checkedTextView.setChecked(true);
        } else {
            checkedTextView.setChecked(false);
        }
        ImageView imageView = (ImageView) view.findViewById(IdRes.style_preview_icon);
        // The icon id is loaded through item.pluginContext because a plugin's ids belong to its
        // own package; 0 means no icon and clears the image.
        if (item.previewIconRes > 0) {
            imageView.setImageDrawable(ContextCompat.getDrawable(item.pluginContext, item.previewIconRes));
        } else {
            imageView.setImageDrawable(null);
        }
        return view;
    }
}
