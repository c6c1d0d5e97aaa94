/*
 * Exposes view ids from the app's layouts as public constants so other packages can find views by
 * these names.
 */
package com.hi.emojikeyboard;

public final class IdRes {
    /**
     * Views of the in-app purchase screen.
     */
    public static final int iap_message = R.id.iap_message;
    public static final int iap_emoji_preview = R.id.iap_emoji_preview;
    public static final int iap_progress = R.id.iap_progress;
    public static final int iap_close = R.id.iap_close;
    public static final int iap_restore = R.id.iap_restore;
    public static final int iap_success = R.id.iap_success;
    /**
     * Views of the purchase introduction.
     */
    public static final int purchaseMessage = R.id.purchaseMessage;
    public static final int purchaseClose = R.id.purchaseClose;
    public static final int purchaseBuy = R.id.purchaseBuy;
    /**
     * Buttons of the input-method setup dialog.
     */
    public static final int settingsButton = R.id.settingsButton;
    public static final int pickerButton = R.id.pickerButton;
    /**
     * Views of a style chooser row.
     */
    public static final int style_name = R.id.style_name;
    public static final int style_preview_icon = R.id.style_preview_icon;
    public static final int style_preview_text = R.id.style_preview_text;
    /**
     * Views of the emoji panel: the grid, tab strip, backspace, game view, gesture area and tab
     * tips.
     */
    public static final int emoji_recycler = R.id.emoji_recycler;
    public static final int emoji_tab_button = R.id.emoji_tab_button;
    public static final int backspace_button = R.id.backspace_button;
    public static final int tabs_container = R.id.tabs_container;
    public static final int game_view = R.id.game_view;
    public static final int gesture_area = R.id.gesture_area;
    public static final int tab_tips_layout = R.id.tab_tips_layout;
    /**
     * The skin-tone selector.
     */
    public static final int skin_selector_group = R.id.skin_selector_group;
    public static final int skin_color_first = R.id.skin_color_first;
    public static final int skin_selector_toggle = R.id.skin_selector_toggle;
    /**
     * Views inside a tab item and an emoji item.
     */
    public static final int tab_icon = R.id.tab_icon;
    public static final int emoji_icon = R.id.emoji_icon;
    public static final int emoji_text = R.id.emoji_text;
}
