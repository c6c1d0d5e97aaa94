/*
 * Callback that ImeSetupDialog invokes once its dialog has been dismissed.
 */
package com.hi.emojikeyboard.setting;

// 弹出页关闭回调
public interface DismissCallback {
    void onDismissed();
}
