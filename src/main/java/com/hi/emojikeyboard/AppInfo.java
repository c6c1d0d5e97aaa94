/*
 * Supplies fixed app identity values: the analytics key, the default emoji style name and the
 * theme plugin names.
 */
package com.hi.emojikeyboard;

public final class AppInfo {
    /** The analytics app key (a placeholder: the analytics service is a stand-in here); the manifest's UMENG_APPKEY meta-data must equal it. */
    public String getUmengAppKey() {
        return "umeng-app-key-placeholder";
    }

    /** The built-in emoji style used until another is chosen. */
    public String getDefaultStyleName() {
        return "emojistyle_system_";
    }

    /** The theme plugins of the catalogue; the package of each is ThemeResourceManager.getThemePrefix() + name + ".lite". */
    public String[] getThemePlugins() {
        // A fresh array is built on every call, so a caller that changes it affects no other
        // caller.
        return new String[] {"blue", "pink"};
    }
}
