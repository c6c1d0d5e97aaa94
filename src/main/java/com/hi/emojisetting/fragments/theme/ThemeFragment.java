/*
 * Supplies the theme values for the PluginFragment hooks and opens a preview for a theme row.
 * bindViewHolder starts PreviewActivity for result with request code 2 and keeps the row in
 * pendingHolder. onActivityResult matches the returned setting name against the adapter items,
 * then either plays that row's reveal before ThemeRevealListener continues or calls
 * tryLaunchPlugin. lastThemeName limits EmojiStandardProvider.refreshTextColor to real selection
 * changes.
 */
package com.hi.emojisetting.fragments.theme;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.keyboard.theme.ThemeResourceManager;

import com.hi.emojikeyboard.AppConfig;
import com.hi.emojisetting.PreviewActivity;
import com.hi.emojisetting.R;
import com.hi.emojisetting.fragments.plugin.PluginFragment;
import com.hi.emojisetting.fragments.plugin.PluginInfo;
import com.hi.emojisetting.fragments.plugin.PluginViewHolder;
import com.selvirel.commonlib.PrefUtils;
import com.selvirel.emojitips.views.EmojiStandardProvider;

public class ThemeFragment extends PluginFragment {
    /**
     * Selected package at the last text colour refresh; onCreate seeds it, so a resume refreshes
     * only if the selection has changed since then.
     */
    String lastThemeName = null;
    /**
     * Holder whose preview was opened; it is cleared on pause and after every request-code-2
     * result.
     */
    ThemeViewHolder pendingHolder = null;

    private void refreshTextColorIfThemeChanged() {
        if (!TextUtils.equals(this.lastThemeName, getSelectedPackage())) {
            this.lastThemeName = getSelectedPackage();
            EmojiStandardProvider.refreshTextColor(getContext());
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshTextColorIfThemeChanged();
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.pendingHolder = null;
    }

    @Override
    protected final Class getPluginClass() {
        return PluginInfo.class;
    }

    @Override
    protected final String getPackagePrefix() {
        return ThemeResourceManager.getThemePrefix();
    }

    /**
     * Both indexOfPrefix and matchPrefix return the theme type that ThemeResourceManager reports
     * for the package name.
     */
    @Override
    protected final int indexOfPrefix(String packageName) {
        return ThemeResourceManager.getThemeType(packageName);
    }

    @Override
    protected final int matchPrefix(String packageName){
        return ThemeResourceManager.getThemeType(packageName);
    }

    @Override
    protected final String getSettingKey() {
        return "KEY_THEME_NAME";
    }

    @Override
    public final String getSettingValue() {
        return getContext().getPackageName();
    }

    @Override
    protected final boolean shouldAutoSelect() {
        return false;
    }

    @Override
    protected final String getPluginSuffix() {
        return ".lite";
    }

    @Override
    public final PluginViewHolder createViewHolder(ViewGroup parent) {
        return new ThemeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false));
    }

    @Override
    protected final String[] getPluginNames() {
        return AppConfig.appInfo.getThemePlugins();
    }

    @Override
    protected final void onPluginSelected(PluginInfo plugin) {
        // Clears the stored keyboard background to an empty string before the base handles the
        // selection.
        PrefUtils.putString(getContext(), "KEY_KB_BACKGROUND", "");
        super.onPluginSelected(plugin);
    }

    @Override
    protected final String getArrayResName() {
        return "theme_prefix";
    }

    @Override
    public final int getColumnCount() {
        return 2;
    }

    @Override
    public final void startCheckout() {
        refreshTextColorIfThemeChanged();
        super.startCheckout();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lastThemeName = getSelectedPackage();
    }

    @Override
    public final void onTabSelected(int position) {
        // Only selecting tab index 1 checks for a theme change.
        if (position == 1)
            refreshTextColorIfThemeChanged();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 matches the preview started in bindViewHolder; any other code goes to the
        // base.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the returned intent is read directly, so the preview must send one
                // carrying EXTRA_SETTING_NAME.
                String settingName = data.getStringExtra("EXTRA_SETTING_NAME");
                for (int i = 0; i < adapter.items.size(); i++) {
                    PluginInfo info = (PluginInfo) adapter.items.get(i);
                    if (TextUtils.equals(info.key, settingName)) {
                        // If the pending holder still sits at the matched position, the reveal
                        // plays only when canLaunch allows it; otherwise the plugin is tried
                        // directly.
                        if (this.pendingHolder != null && this.pendingHolder.position == i) {
                            if (canLaunch(info)) {
                                this.pendingHolder.revealFrom(new ThemeRevealListener(this, info));
                                break;
                            }
                            break;
                        }
                        tryLaunchPlugin(info);
                        break;
                    }
                }
            }
            // Cleared for every result code, cancels included.
            this.pendingHolder = null;
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void bindViewHolder(int position, PluginViewHolder holder) {
        // Unless showFormatError handles the item, opens the preview with the plugin's package,
        // icon, key and installed state.
        PluginInfo info = (PluginInfo) adapter.items.get(position);
        if (!showFormatError(info)) {
            Intent intent = new Intent(getContext(), PreviewActivity.class);
            intent.putExtra("EXTRA_IMG_PACKNAME", info.context.getPackageName());
            intent.putExtra("EXTRA_IMG_ID", info.iconRes);
            intent.putExtra("EXTRA_SETTING_NAME", info.key);
            intent.putExtra("EXTRA_INSTALLED", info.loaded);
            // Flags the IAP only when the app is not pro, the theme lives in this app's own
            // package and its resourcePrefix is non-empty.
            if (!AppConfig.isPro() && TextUtils.equals(info.packageName, getContext().getPackageName()) && !TextUtils.equals(info.resourcePrefix, "")) {
                intent.putExtra("EXTRA_NEED_IAP_PRO", true);
            }
            // The row icon is the shared element named preview_image, so the preview's image must
            // use that transition name.
            startActivityForResult(intent, 2, ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                    new Pair<View, String>(holder.iconView, "preview_image")).toBundle());
            this.pendingHolder = (ThemeViewHolder) holder;
        }
    }
}
