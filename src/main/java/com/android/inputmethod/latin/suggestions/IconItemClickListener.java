/*
 * Runs one arc-menu action when the smiley's menu item at a fixed position is tapped. The listener
 * collapses the menu, then reads the input method from the shared view and branches on the
 * position. Some positions stay inside the keyboard (emoji panel, voice input, the style dialog).
 * Others start a settings activity in a new task.
 */
package com.android.inputmethod.latin.suggestions;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.android.inputmethod.latin.LatinIME;
import com.capricorn.MenuView;
import com.hi.emojikeyboard.setting.Setting;
import com.hi.emojikeyboard.setting.StyleDialogs;
import com.hi.emojisetting.MainActivity;

/**
 * An arc menu item, by its index in ARC_ICON_NAMES: emoji input shows the emoji panel, emoji style
 * opens the style chooser over the keyboard, setting opens Setting, theme the settings app's theme
 * list, voice starts voice input. The menu collapses first.
 */
final class IconItemClickListener implements View.OnClickListener {
    final AnimateView view;
    final MenuView menu;
    /**
     * Fixed at construction; 0 to 3 pick a named action, and any other value falls through to
     * voice input.
     */
    final int index;

    IconItemClickListener(AnimateView view, MenuView menu, int index) {
        this.view = view;
        this.menu = menu;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        // Collapsing first lets MenuCollapseListener hide the menu while the chosen action opens.
        this.menu.setExpanded(false);
        LatinIME ime = this.view.latinIme;
        switch (this.index) {
            case 0:
                ime.showEmojiPanel();
                break;
            case 1:
                Dialog dialog = StyleDialogs.createDialog(ime, false);
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                // The input method is not an activity, so the dialog borrows this view's window
                // token; an attached-dialog window type needs that token to be shown over the
                // keyboard.
                params.token = this.view.getWindowToken();
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                dialog.getWindow().setAttributes(params);
                dialog.show();
                break;
            case 2:
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                // service context and not from an activity.
                ime.startActivity(new Intent(ime, Setting.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case 3:
                // Tab 1 makes MainActivity select its theme tab instead of the default emoji-style
                // tab 0.
                ime.startActivity(new Intent(ime, MainActivity.class).putExtra("EXTRA_TAB", 1).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            default:
                ime.startVoiceInput();
        }
    }
}
