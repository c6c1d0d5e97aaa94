/*
 * Exposes drawable resource ids for the app and notification icons, download and cancel actions,
 * the style install mark and the emoji panel's tab and backspace buttons.
 */
package com.hi.emojikeyboard;

public final class DrawableIds {
    public static final int appIcon = R.drawable.app_icon;
    public static final int notificationIcon = R.drawable.notification_icon;
    public static final int cancelIcon = R.drawable.cancel_icon;
    public static final int downloadIcon = R.drawable.download_icon;
    public static final int style_install_mark = R.drawable.style_install_mark;
    public static final int emoji_tab_icon = R.drawable.emoji_tab_icon;
    public static final int backspace_icon = R.drawable.backspace_icon;
}
