package com.hi.emojikeyboard.setting;

import android.content.Context;

import com.hi.emojikeyboard.AppConfig;
import com.selvirel.commonlib.PrefUtils;
import com.selvirel.emojitips.views.PluginEmojiStyle;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Merges the plugin catalogue from AppConfig with the installed plugins found by the loader. It
 * runs on the adapter's handler thread.
 */
final class StylesLoadedCallback implements Runnable {
    final Context context;
    final LinkedList installedList;
    final InstalledStylesLoader loader;

    StylesLoadedCallback(InstalledStylesLoader builtInStylesLoader, Context context, LinkedList
            linkedList) {
        this.loader = builtInStylesLoader;
        this.context = context;
        this.installedList = linkedList;
    }

    @Override
    public final void run() {
        // The dialog was closed meanwhile: its adapter stays empty.
        if (loader.owner.context == null) {
            return;
        }
        List linkedList = new LinkedList();
        for (String str : AppConfig.pluginStyleNames) {
            // Catalogue entries are install items, so clicking one starts a launch intent instead
            // of selecting it.
            StyleItem styleItem = new StyleItem(loader.owner);
            styleItem.displayName = PrefUtils.getResString(loader.owner.context,
                    "emojistyle_" + str + "_displayName");
            // An installed plugin matches only if its package name equals this key, since
            // StyleItem.equals compares keys only.
            styleItem.styleKey = PluginEmojiStyle.getPackagePrefix() + str;
            styleItem.pluginContext = this.context;
            styleItem.previewIconRes = PrefUtils.getResourceId(loader.owner.context,
                    "emojistyle_" + str + "_preview_icon", "drawable");
            styleItem.isPreferenceItem = false;
            linkedList.add(styleItem);
        }
        Iterator it = this.installedList.iterator();
        LinkedList linkedList2 = new LinkedList();
        while (it.hasNext()) {
            StyleItem styleItem2 = (StyleItem) it.next();
            int indexOf = linkedList.indexOf(styleItem2);
            if (indexOf >= 0) {
                StyleItem styleItem3 = (StyleItem) linkedList.get(indexOf);
                styleItem3.pluginContext = styleItem2.pluginContext;
                styleItem3.displayName = styleItem2.displayName;
                styleItem3.previewIconRes = styleItem2.previewIconRes;
                styleItem3.previewText = styleItem2.previewText;
                styleItem3.isPreferenceItem = true;
                linkedList2.add(styleItem2);
            }
        }
        // Catalogue entries that are already installed are dropped, so each plugin appears once,
        // as its installed item.
        it = linkedList2.iterator();
        while (it.hasNext()) {
            linkedList.remove((StyleItem) it.next());
        }
        // Installed plugins come first, followed by the catalogue entries that are not installed.
        loader.owner.styles.addAll(this.installedList);
        loader.owner.styles.addAll(linkedList);
        loader.owner.notifyDataSetChanged();
    }
}
