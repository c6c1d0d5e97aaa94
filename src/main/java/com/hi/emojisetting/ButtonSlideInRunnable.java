/*
 * Slides a button up into place by first shifting it down by its own height, then animating that
 * offset back to zero.
 */
package com.hi.emojisetting;

import android.widget.Button;

final class ButtonSlideInRunnable implements Runnable {
    final PreviewActivity activity;
    final Button button;

    ButtonSlideInRunnable(PreviewActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void run() {
        // The height is read when the runnable runs, so the button must already be laid out for
        // any movement to show.
        button.setTranslationY(button.getHeight());
        button.animate().translationY(0.0F);
    }
}
