/*
 * Exposes layout resource ids for the purchase screens, the setup dialog, the style chooser row
 * and the emoji panel parts.
 */
package com.hi.emojikeyboard;

public final class LayoutIds {
    public static final int activity_iap = R.layout.activity_iap;
    public static final int purchaseIntroduction = R.layout.purchase_introduction;
    public static final int imeSetupDialog = R.layout.ime_setup_dialog;
    public static final int item_emoji_style = R.layout.style_chooser_item;
    public static final int emoji_panel = R.layout.emoji_panel;
    public static final int emoji_tab_tip = R.layout.emoji_tab_tip;
    public static final int emoji_item = R.layout.emoji_item;
}
