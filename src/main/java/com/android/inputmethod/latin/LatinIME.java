/*
 * onCreate builds the theme manager, publishes it in AppConfig.theme for the keyboard code, reads
 * the paid flag and asks for the online config. onCreateInputView inflates the strip and the
 * container, destroying any earlier emoji panel first so only one exists. Each onStartInputView
 * reloads the theme, reapplies the icons, shows the panel and rebuilds SettingsValues, which
 * startVoiceInput reads. onFinishInputView hides the strip. The panel calls back through
 * EmojiCallback to commit emoji and to ask for its container and height.
 */
package com.android.inputmethod.latin;

import android.inputmethodservice.InputMethodService;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.android.inputmethod.latin.settings.SettingsValues;
import com.android.inputmethod.latin.suggestions.AnimateView;
import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.setting.Setting;
import com.hi.emojikeyboard.setting.UpdateManager;
import com.selvirel.commonlib.PrefUtils;
import com.selvirel.emojitips.views.EmojiCallback;
import com.selvirel.emojitips.views.EmojiPanel;
import com.selvirel.emojitips.views.EmojiStandardProvider;

import java.util.List;
import java.util.Map;

import app.keyboard.theme.ThemeResourceManager;

/**
 * The input method. Its input view is the smiley strip (AnimateView) over the container in which
 * the emoji panel adds itself; there are no letter layouts.
 */
public class LatinIME extends InputMethodService implements EmojiCallback {
    /**
     * Made once per service and shared with keyboard code through AppConfig.theme.
     */
    ThemeResourceManager theme;
    AnimateView animateView;
    /**
     * Null until the first onStartInputView; startVoiceInput needs it.
     */
    SettingsValues settingsValues;
    ViewGroup container;
    EmojiPanel emojiPanel;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, so voice availability checks have the application context.
        VoiceInputManager.init(this);
        theme = new ThemeResourceManager(this, this);
        theme.updateTheme();
        AppConfig.theme = theme;
        AppConfig.litePaid = PrefUtils.getBoolean(this, "com.hi.emojikeyboard.lite.paid");
        UpdateManager.fetchOnlineConfig(this);
    }

    @Override
    public View onCreateInputView() {
        // A new input view needs a new panel, so the old one is destroyed before it is replaced.
        if (emojiPanel != null) {
            emojiPanel.onDestroy();
        }
        View view = getLayoutInflater().inflate(R.layout.input_view, null);
        // Side and bottom padding come from the settings; the top stays 0.
        view.setPadding(Setting.getPaddingLeft(this), 0, Setting.getPaddingRight(this), Setting.getPaddingBottom(this));
        animateView = (AnimateView) view.findViewById(R.id.animate_view);
        animateView.attachToIme(this);
        animateView.applyIcons(theme);
        container = (ViewGroup) view.findViewById(R.id.keyboard_container);
        // This service is passed as both context and callback, and the theme supplies the panel's
        // look.
        emojiPanel = new EmojiPanel(this, this, theme);
        return view;
    }

    @Override
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        super.onStartInputView(editorInfo, restarting);
        // The theme, its icons and the style chosen since the last start; a new text colour
        // redraws the system style's buffers.
        int textColor = theme.getColorStateList("key_text_color").getDefaultColor();
        // The colour is read before this reload so the check below compares old with new; read
        // afterwards, it would never differ.
        theme.reloadTheme();
        animateView.applyIcons(theme);
        emojiPanel.onShow();
        // Only the default colour of the state list is compared.
        if (textColor != theme.getColorStateList("key_text_color").getDefaultColor()) {
            EmojiStandardProvider.refreshTextColor(this);
        }
        // Rebuilt on every start, so settings changed meanwhile take effect; the locale comes from
        // the current configuration.
        settingsValues = new SettingsValues(PreferenceManager.getDefaultSharedPreferences(this),
                getResources().getConfiguration().locale, getResources(), null);
        animateView.setSmileyVisible(true);
        UpdateManager.countInputStart(this);
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        // The menu is closed first so it does not stay open over the next field.
        if (animateView.isMenuVisible()) {
            animateView.hideMenu();
        }
        animateView.setSmileyVisible(false);
        super.onFinishInputView(finishingInput);
    }

    /** Saves the panel's position and recents. */
    @Override
    public void onDestroy() {
        // The null check covers a destroy before any input view was made; clearing the field
        // prevents a second destroy.
        if (emojiPanel != null) {
            emojiPanel.onDestroy();
            emojiPanel = null;
        }
        super.onDestroy();
    }

    public void showEmojiPanel() {
        // Needs onCreateInputView to have run, since emojiPanel is set there.
        emojiPanel.onShow();
    }

    /** Hands over to the system's voice input method, where voice input is enabled. */
    public void startVoiceInput() {
        // Needs a prior onStartInputView, which sets settingsValues.
        if (!settingsValues.isVoiceInputEnabled(getCurrentInputEditorInfo()))
            return;
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Only the first shortcut entry is used, and the loop returns after it; an empty map does
        // nothing. An entry with no subtypes switches with a null subtype.
        for (Map.Entry<InputMethodInfo, List<InputMethodSubtype>> entry : manager.getShortcutInputMethodsAndSubtypes().entrySet()) {
            manager.setInputMethodAndSubtype(getWindow().getWindow().getAttributes().token, entry.getKey().getId(),
                    entry.getValue().isEmpty() ? null : entry.getValue().get(0));
            return;
        }
    }

    /** Commits the chosen emoji. */
    @Override
    public void commitEmoji(String emoji) {
        InputConnection connection = getCurrentInputConnection();
        // Without a bound field there is no connection, and the emoji is dropped.
        if (connection != null) {
            // A cursor position of 1 puts the cursor just after the committed emoji.
            connection.commitText(emoji, 1);
        }
    }

    @Override
    public Object getPanelContainer() {
        return container;
    }

    /** The panel's height: the stored keyboard height, else the default one. */
    @Override
    public int getPanelHeight() {
        // Example: a stored 0 falls back to the keyboard_height dimension, and a stored 612.7
        // becomes 612, since the cast truncates.
        float height = Setting.getKeyboardHeight(this);
        return height > 0 ? (int) height : getResources().getDimensionPixelSize(R.dimen.keyboard_height);
    }

    /**
     * These callbacks do nothing here.
     */
    @Override
    public void onEmojiPressed() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
