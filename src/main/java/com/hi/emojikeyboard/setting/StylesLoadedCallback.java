/*
 * Runs on the adapter's Handler thread to merge the loader's results into the list. It builds a
 * catalogue entry for each name in AppConfig.emojiStylePlugins, drops the entries whose key
 * matches an installed plugin, then appends all installed plugins followed by the remaining
 * catalogue entries and refreshes the list.
 */
package com.hi.emojikeyboard.setting;

import android.content.Context;

import com.hi.emojikeyboard.AppConfig;
import com.selvirel.commonlib.PrefUtils;
import com.selvirel.emojitips.views.PluginEmojiStyle;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class StylesLoadedCallback implements Runnable {
    final Context context;
    final LinkedList installedList;
    final InstalledStylesLoader loader;

    StylesLoadedCallback(InstalledStylesLoader loader, Context context, LinkedList
            installedList) {
        this.loader = loader;
        this.context = context;
        this.installedList = installedList;
    }

    @Override
    public final void run() {
        // The dialog was closed meanwhile: its adapter stays empty.
        if (loader.owner.context == null) {
            return;
        }
        List catalogue = new LinkedList();
        // Catalogue entries take their name and icon from this app's own "emojistyle_<name>_..."
        // resources with this.context, and their key is the plugin prefix plus the name, matching
        // the package-name keys of installed items.
        for (String name : AppConfig.emojiStylePlugins) {
            StyleItem styleItem = new StyleItem(loader.owner);
            styleItem.displayName = PrefUtils.getResString(loader.owner.context,
                    "emojistyle_" + name + "_displayName");
            styleItem.styleKey = PluginEmojiStyle.getPackagePrefix() + name;
            styleItem.pluginContext = this.context;
            styleItem.previewIconRes = PrefUtils.getResourceId(loader.owner.context,
                    "emojistyle_" + name + "_preview_icon", "drawable");
            styleItem.isPreferenceItem = false;
            catalogue.add(styleItem);
        }
        Iterator it = this.installedList.iterator();
        LinkedList installedInCatalogue = new LinkedList();
        while (it.hasNext()) {
            StyleItem installed = (StyleItem) it.next();
            // indexOf matches by styleKey through StyleItem.equals.
            int index = catalogue.indexOf(installed);
            if (index >= 0) {
                StyleItem catalogueItem = (StyleItem) catalogue.get(index);
                catalogueItem.pluginContext = installed.pluginContext;
                catalogueItem.displayName = installed.displayName;
                catalogueItem.previewIconRes = installed.previewIconRes;
                catalogueItem.previewText = installed.previewText;
                catalogueItem.isPreferenceItem = true;
                installedInCatalogue.add(installed);
            }
        }
        it = installedInCatalogue.iterator();
        while (it.hasNext()) {
            // remove(installed) deletes the catalogue entry with the same key. Example: catalogue
            // [a, b] and installed [b, x] end as the built-in styles followed by b, x, a.
            catalogue.remove(it.next());
        }
        loader.owner.styles.addAll(this.installedList);
        loader.owner.styles.addAll(catalogue);
        loader.owner.notifyDataSetChanged();
    }
}
