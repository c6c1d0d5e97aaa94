/*
 * Rather than asserting, this runner renders two screens to PNG files. NATIVE graphics mode makes
 * the drawing produce real pixels.
 */
package com.hi.emojisetting;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.android.inputmethod.latin.LatinIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the settings app (MainActivity) and the keyboard's input
 * view (LatinIME) under Robolectric and writes a screenshot of each to target/.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        save(main.getWindow().getDecorView(), "settings-app.png");

        LatinIME ime = Robolectric.setupService(LatinIME.class);
        View input = ime.onCreateInputView();
        // The keyboard view has no window of its own, so it is measured against the settings
        // window: exactly that wide and at most that tall.
        int width = main.getWindow().getDecorView().getWidth();
        input.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST));
        // Layout gives the view its size; without it, width and height stay 0 and createBitmap
        // would throw.
        input.layout(0, 0, input.getMeasuredWidth(), input.getMeasuredHeight());
        save(input, "keyboard.png");
    }

    private static void save(View view, String name) throws Exception {
        // The bitmap takes the view's laid-out size, so the view must be laid out before save is
        // called.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file.getAbsolutePath());
    }
}
