/*
 * Opens the system input method picker on creation and closes itself the second time its window
 * gains focus, with analytics sessions tracked meanwhile.
 */
package com.hi.emojikeyboard.setting;

import analytics.AnalyticsLogger;

import android.app.Activity;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

public class TransparentActivity extends Activity {
    int focusCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.showInputMethodPicker();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsLogger.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsLogger.onResume(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            focusCount++;
            // Losses of focus are not counted: gains one and two lead to finish at the second.
            if (2 == focusCount) finish();
        }
    }
}
