package app.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

import com.selvirel.emojitips.views.EmojiEntry;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EmojiBufferProviderTest.SystemFont.class)
public class EmojiBufferProviderTest {
    /**
     * A device font with a glyph for each emoji but none for the unknown flag: Robolectric's
     * default graphics have no glyphs and no line height.
     */
    @Implements(Paint.class)
    public static class SystemFont extends ShadowPaint {
        @Implementation
        protected boolean hasGlyph(String text) {
            return !text.equals("\ud83c\uddff\ud83c\uddff");
        }

        @Implementation
        protected float getFontMetrics(Paint.FontMetrics metrics) {
            metrics.top = -getTextSize();
            metrics.bottom = getTextSize() / 4;
            return metrics.bottom - metrics.top;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private File buffer(String hex) {
        return new File(app.getFilesDir(), "buffer/" + hex.hashCode());
    }

    private static void await(File file) throws InterruptedException {
        for (int i = 0; i < 200 && !file.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue(file + " written", file.exists());
    }

    @Test
    public void buffersEveryEmojiOnceUntilFontsOrColourChange() throws Exception {
        File state = new File(app.getFilesDir(), "emoji_fonts_last_state");
        assertTrue(new EmojiBufferProvider().loadData(app, 0xFF000000, ""));
        await(state);
        // 42 emoji and 8 skin-tone variants of the data
        assertEquals(50, new File(app.getFilesDir(), "buffer").list().length);
        assertNotNull(BitmapFactory.decodeFile(buffer("1f44d,1f3fb").getPath()));

        assertTrue(buffer("1f600").delete());
        EmojiBufferProvider unchanged = new EmojiBufferProvider();
        unchanged.loadData(app, 0xFF000000, "");
        assertTrue(state.exists());
        assertFalse(buffer("1f600").exists());
        assertEquals(5, unchanged.getCategories().size());
        assertEquals(buffer("1f427").getPath(), unchanged.getDrawableSlot(app, new EmojiEntry("", "1f427")).resourceName);

        new EmojiBufferProvider().loadData(app, 0xFFFFFFFF, "");
        await(buffer("1f600"));
    }
}
