package com.android.inputmethod.latin;

import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.EditorInfo;

/**
 * The input method. Its input view is the smiley strip (AnimateView) over the container in which
 * the emoji panel adds itself; there are no letter layouts.
 */
public class LatinIME extends InputMethodService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        super.onStartInputView(editorInfo, restarting);
    }
}
