/*
 * Lists the plugins that can be obtained, as either emoji styles or themes depending on an intent
 * flag. It builds display titles and package names in parallel arrays. A tap on a row launches the
 * installed plugin or opens its store page.
 */
package com.hi.emojisetting;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.keyboard.theme.ThemeResourceManager;

import com.hi.emojikeyboard.AppConfig;
import com.selvirel.commonlib.PackageContextUtils;
import com.selvirel.commonlib.PrefUtils;
import com.selvirel.emojitips.views.PluginEmojiStyle;

/**
 * The catalogue of plugins to get: the emoji styles with EXTRA_SHOW_EMOJI, else the themes. A
 * row opens its plugin's install page.
 */
public class CheckoutActivity extends ListActivity {
    /**
     * Parallel to the titles, so a list position picks the package of the row that was tapped.
     */
    String[] packages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the value defaults to false, which selects the theme list.
        boolean emoji = getIntent().getBooleanExtra("EXTRA_SHOW_EMOJI", false);
        String[] names = emoji ? AppConfig.emojiStylePlugins : AppConfig.appInfo.getThemePlugins();
        String[] titles = new String[names.length];
        packages = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            // Named as the lists of EmojiStyleFragment and ThemeFragment name them.
            titles[i] = PrefUtils.getResourceString(this, (emoji ? "emojistyle_" : "") + names[i] + "_displayName");
            // For example, emoji "classic" gets the title key "emojistyle_classic_displayName" and
            // the package prefix plus "classic"; theme "blue" gets "blue_displayName" and the
            // theme prefix plus "blue.lite".
            packages[i] = emoji ? PluginEmojiStyle.getPackagePrefix() + names[i] : ThemeResourceManager.getThemePrefix() + names[i] + ".lite";
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // Returns the launch intent of an installed plugin or the store page of a missing one; it
        // is null only when an installed plugin has no launcher, and then the tap does nothing.
        Intent intent = PackageContextUtils.getLaunchIntent(this, packages[position]);
        if (intent != null) {
            startActivity(intent);
        }
    }
}
