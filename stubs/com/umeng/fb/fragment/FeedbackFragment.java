/*
 * Stands in for the feedback SDK's conversation screen, which can't be had: only the handler
 * that the screen holds while it exists (getHandler(), null without one), to hear of each voice
 * clip made ready for sending.
 */
package com.umeng.fb.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;

/**
 * Has no view of its own: only the handler's lifetime is imitated.
 */
public class FeedbackFragment extends Fragment {
    private static Handler handler;

    /** The handler of the screen, or null while there is none. */
    public static Handler getHandler() {
        return handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        handler = null;
        super.onDestroy();
    }
}
