/*
 * Describes one selectable plugin: either a placeholder built by init from the host's own
 * resources, or an entry read by loadFromPackage from a plugin package's resources. The key
 * written to settings combines the package name and resource prefix, and launch uses loaded and
 * the compatibility status to decide whether the entry may be selected.
 */
package com.hi.emojisetting.fragments.plugin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import app.themecheck.ThemeCheckResult;

import com.hi.emojisetting.R;
import com.selvirel.commonlib.PackageContextUtils;
import com.selvirel.commonlib.PrefUtils;

public class PluginInfo {
    public Context context;

    public String key;
    public String packageName;
    public String title;
    public ThemeCheckResult status;

    /**
     * Set by loadFromPackage from the value the fragment passes; placeholders built by init keep
     * -1.
     */
    public int order = -1;
    public String resourcePrefix;
    public int iconRes;

    public boolean hasError = false;
    public boolean loaded = false;
    public boolean selected = false;
    public Long installTime = 0L;
    public boolean pinned = false;

    /**
     * For example, package com.a.b with prefix blue_ gives com.a.b:blue_, while an empty prefix
     * leaves just the package name, which is what a single-entry package stores in settings.
     */
    private void updateKey() {
        key = packageName;
        if (!TextUtils.isEmpty(resourcePrefix)) {
            key = packageName + ":" + resourcePrefix;
        }
    }

    public final PluginInfo init(Context pluginContext, String title, int iconRes, String packageName) {
        context = pluginContext;
        resourcePrefix = "";
        this.title = title;
        this.iconRes = iconRes;
        this.packageName = packageName;
        updateKey();
        return this;
    }

    public final void loadFromPackage(Context pluginContext, String resourcePrefix, int order) {
        context = pluginContext;
        status = null;
        this.resourcePrefix = resourcePrefix;
        this.order = order;
        if (this.resourcePrefix == null) {
            this.resourcePrefix = "";
        }
        // A lookup that throws IllegalAccessError marks the entry as a format error, which
        // showFormatError later reports instead of launching.
        try {
            iconRes = PrefUtils.getResourceId(pluginContext, (this.resourcePrefix + "preview_img"), "drawable");
            title = PrefUtils.getResourceString(pluginContext, (this.resourcePrefix + "displayName"));

            loaded = true;
        } catch (IllegalAccessError e) {
            title = "Plugin format error!";
            hasError = true;
            loaded = false;
        }
        packageName = pluginContext.getPackageName();
        updateKey();
    }

    public final boolean launch(Context fromContext) {
        if (fromContext != null) {
            // Returns true only for a loaded entry whose status is absent or has a result code
            // other than -1 and -3; code -3 shows the need_app message, and an unloaded entry or
            // code -1 opens the package's launch intent instead.
            if (loaded && (status == null || status.resultCode != -1)) {
                if (status != null && status.resultCode == -3) {
                    Toast.makeText(
                            fromContext,
                            fromContext.getString(R.string.need_app,
                                    fromContext.getString(R.string.app_name_theme), status.appLabel),
                                    Toast.LENGTH_LONG).show();
                } else {
                    return true;
                }
            } else {
                // Plugin not usable: open its package instead
                try {
                    Intent target = PackageContextUtils.getLaunchIntent(fromContext, packageName);
                    if (target != null) {
                        fromContext.startActivity(target);
                    }
                } catch (Exception e) {
                }
            }
        }

        return false;
    }
}
