/*
 * A process-wide singleton holding the application context. isAvailable answers false until init
 * has run, then asks SpeechRecognizer. Keeping the application context rather than the service
 * keeps the static instance from holding the service.
 */
package com.android.inputmethod.latin;

import android.content.Context;
import android.speech.SpeechRecognizer;

/** Tells whether voice input can be offered: the device has a speech recognizer. */
public final class VoiceInputManager {
    private static final VoiceInputManager INSTANCE = new VoiceInputManager();
    private Context context;

    public static VoiceInputManager getInstance() {
        return INSTANCE;
    }

    /** Called by the input method when it is created. */
    public static void init(final Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    public boolean isAvailable() {
        return context != null && SpeechRecognizer.isRecognitionAvailable(context);
    }
}
