package com.hi.emojikeyboard;

public final class AppInfo {
    /** The analytics app key; the manifest's UMENG_APPKEY meta-data must equal it. */
    public String getUmengAppKey() {
        return "5f0c1e2a3b4d5e6f7a8b9c0d";
    }

    /** The built-in emoji style used until another is chosen. */
    public String getDefaultStyleName() {
        return "emojistyle_system_";
    }

    /** The theme plugins of the catalogue; the package of each is ThemeResourceManager.getThemePrefix() + name + ".lite". */
    public String[] getThemePlugins() {
        return new String[] {"blue", "pink"};
    }
}
