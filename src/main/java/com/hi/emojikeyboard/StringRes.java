/*
 * Exposes string resource ids as public constants under the names the rest of the app uses.
 */
package com.hi.emojikeyboard;

public final class StringRes {
    /**
     * Purchase screen and introduction texts.
     */
    public static final int iap_message = R.string.iap_message;
    public static final int purchaseIntroduction = R.string.purchaseIntroduction;
    /**
     * Messages shown when a theme or the app is too old for the other.
     */
    public static final int themeTooOldMessage = R.string.themeTooOldMessage;
    public static final int appTooOldMessage = R.string.appTooOldMessage;
    public static final int appName = R.string.appName;
    /**
     * Update dialog title, message and buttons.
     */
    public static final int updateTitle = R.string.updateTitle;
    public static final int updateMessage = R.string.updateMessage;
    public static final int updateCancel = R.string.updateCancel;
    public static final int updateDownload = R.string.updateDownload;
    /**
     * Rating prompt title, message and buttons.
     */
    public static final int rateTitle = R.string.rateTitle;
    public static final int rateMessage = R.string.rateMessage;
    public static final int rateRate = R.string.rateRate;
    public static final int rateNo = R.string.rateNo;
    /**
     * Setup dialog buttons, title and the message for when settings cannot be found.
     */
    public static final int settingsButtonText = R.string.settingsButtonText;
    public static final int pickerButtonText = R.string.pickerButtonText;
    public static final int dialogTitle = R.string.dialogTitle;
    public static final int dialogPositiveButton = R.string.dialogPositiveButton;
    public static final int settingsNotFound = R.string.settingsNotFound;
    /**
     * Share text and its chooser title.
     */
    public static final int share_text = R.string.share_text;
    public static final int share_title = R.string.share_title;
    /**
     * A separator and the text that replaces it in tips.
     */
    public static final int tip_separator = R.string.tip_separator;
    public static final int tip_separator_replacement = R.string.tip_separator_replacement;
}
