/*
 * Shows a dialog with two buttons, one that opens the system keyboard settings and one that leads
 * to keyboard selection. The settings button is enabled only while this app's keyboard is not
 * enabled, and the picker button only while it is not the default. After the settings screen
 * opens, SetupHandler polls every 100 ms until the keyboard is enabled. refreshState and
 * refreshButtons re-read both states on demand, destroy stops polling and cancels the dialog, and
 * dismissal notifies the DismissCallback.
 */
package com.hi.emojikeyboard.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.hi.emojikeyboard.IdRes;
import com.hi.emojikeyboard.LayoutIds;
import com.hi.emojikeyboard.StringRes;
import com.hi.emojikeyboard.StringResolver;

import java.util.List;

// 设置键盘键弹出页
public final class ImeSetupDialog {
    Activity        activity;                           // 当前Activity
    /**
     * destroy sets this to null, and scheduleRecheck needs it, so scheduleRecheck must not run
     * after destroy.
     */
    Handler         handler    = new SetupHandler(this);// 键盘配置Handler
    public Button   settingsButton;                     // 启动键盘设置页button
    Button          pickerButton;                       // 选择键盘button
    /**
     * This is null after onDialogDismissed runs; refreshState, refreshButtons and destroy all
     * dereference it.
     */
    AlertDialog     dialog;                             // 键盘设置Dialog
    private
    DismissCallback dismissCallback;                    // 弹出页关闭回调

    public ImeSetupDialog(Activity activity, DismissCallback dismissCallback) {
        this.activity = activity;
        this.dismissCallback = dismissCallback;
        // Wrapping the activity in a Holo theme gives the inflated layout and the dialog that
        // theme, whatever the activity's own theme is.
        ContextThemeWrapper themedContext = new ContextThemeWrapper(activity, android.R.style.Theme_Holo);
        View setupView = LayoutInflater.from(themedContext).inflate(
                LayoutIds.imeSetupDialog, null); // 弹出页布局

        settingsButton = setupView.findViewById(IdRes.settingsButton); // 启动键盘设置页button
        settingsButton.setText(StringResolver.resolve(this.activity, StringRes.settingsButtonText)); // 设置启动键盘设置页button文本
        // The button is disabled once this package already appears in the enabled input method
        // list, because there is then nothing to enable.
        settingsButton.setEnabled(!isImeEnabled(this.activity)); // 设置启动键盘设置页button是否可用
        settingsButton.setOnClickListener(new ImeSettingsClickListener(this)); // 启动键盘设置页button点击

        pickerButton = setupView.findViewById(IdRes.pickerButton); // 选择键盘button
        pickerButton.setText(StringResolver.resolve(this.activity, StringRes.pickerButtonText)); // 选择键盘button文本
        pickerButton.setOnClickListener(new ImePickerClickListener(this)); // 选择键盘button点击

        // The positive button's listener does nothing, so a tap only triggers the dismissal that
        // AlertDialog buttons perform by default.
        dialog = new AlertDialog.Builder(themedContext)
                .setTitle(StringResolver.resolve(this.activity, StringRes.dialogTitle))
                .setPositiveButton(StringRes.dialogPositiveButton, new NoOpClickListener(this)).create();
        dialog.setView(setupView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Dismissal by any route, including the positive button and destroy's cancel, reaches
        // onDialogDismissed.
        dialog.setOnDismissListener(new DialogDismissListener(this));
    }

    /**
     * Scans the enabled input methods for one whose package equals this app's package; it returns
     * false when the list is null or empty.
     */
    public static boolean isImeEnabled(Context context) {
        boolean enabled = false;
        InputMethodManager imeManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        String packageName = context.getApplicationInfo().packageName;
        List<InputMethodInfo> methods = imeManager.getEnabledInputMethodList();
        if (methods != null) {
            for (int i = 0; i < methods.size(); i++) {
                // An IndexOutOfBoundsException for an entry is swallowed, and the scan moves on to
                // the next index.
                try {
                    if (TextUtils.equals(methods.get(i).getPackageName(), packageName)) {
                        enabled = true;
                        break;
                    }
                } catch (IndexOutOfBoundsException e) {
                }
            }
        }
        return enabled;
    }

    /**
     * Reads the secure setting that holds the default input method's component name and checks
     * that it starts with this package plus a slash. For package p, the value "p/.Svc" matches,
     * while "p.other/.Svc" does not, which is why the slash is part of the check.
     */
    public static boolean isDefaultImeSelected(Context context) {
        String defaultInputMethod = Settings.Secure.getString(context.getContentResolver(),
                                                              Settings.Secure.DEFAULT_INPUT_METHOD);
        // A missing setting is treated as empty, which never matches.
        if (defaultInputMethod == null) {
            defaultInputMethod = "";
        }
        Log.v("input_method", defaultInputMethod);
        return defaultInputMethod.startsWith(context.getPackageName() + "/");
    }

    // 弹出页dismiss调用
    final void onDialogDismissed() {
        // The callback runs while dialog is still set; after that, the listener is detached and
        // dialog becomes null.
        dismissCallback.onDismissed();
        dialog.setOnDismissListener(null);
        dialog = null;
    }

    // 弹出页刷新按钮状态
    public final void refreshState(int requestCode) {
        // Both buttons are re-evaluated on every call, whatever the request code is.
        settingsButton.setEnabled(!isImeEnabled(activity));
        pickerButton.setEnabled(!isDefaultImeSelected(activity));
        // Only request code 2, the return from the picker that ImePickerRunnable launches, changes
        // visibility: the hidden dialog is shown again while the keyboard is still not the
        // default, and otherwise it is dismissed.
        switch (requestCode) {
            case 2: // 选择键盘页的请求码
                if (pickerButton.isEnabled()) {
                    dialog.show();
                } else {
                    dialog.dismiss();
                }
                break;
        }
    }

    // 弹出页刷新按钮状态
    public final void refreshButtons(boolean recheckEnabled) {
        // With false, nothing happens; with true, both buttons are refreshed and the dialog is
        // dismissed once this keyboard is the default.
        if (recheckEnabled) {
            settingsButton.setEnabled(!isImeEnabled(activity));
            pickerButton.setEnabled(!isDefaultImeSelected(activity));
            if (isDefaultImeSelected(activity)) {
                dialog.dismiss();
            }
        }
    }

    // 键盘配置Handler 销毁
    public final void destroy() {
        // Pending check messages are removed before the handler is dropped, so no queued poll runs
        // after destroy.
        handler.removeMessages(0);
        handler = null;
        // Dialog.cancel also dismisses, so this reaches onDialogDismissed and the callback.
        dialog.cancel();
    }

    // 键盘配置Handler Message
    public final void scheduleRecheck() {
        // Message 0 makes SetupHandler check again after 100 ms, and each check that still finds
        // the keyboard disabled calls this again, which turns it into a poll.
        Message msg = handler.obtainMessage(0);
        handler.sendMessageDelayed(msg, 100);
    }
}
