/*
 * Robolectric tests of the emoji bitmap buffers. Starting the keyboard draws each emoji once into
 * a file under buffer/ and writes a state file. A later load with the same colour and state draws
 * nothing, while a changed text colour draws the buffers again. A second test checks that a theme
 * stored while the keyboard is hidden reaches the panel, the arc menu and the buffer paint on the
 * next show.
 */
package app.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.inputmethod.latin.LatinIME;
import com.capricorn.MenuView;
import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.IdRes;
import com.selvirel.commonlib.PrefUtils;
import com.selvirel.emojitips.views.EmojiEntry;
import com.selvirel.emojitips.views.EmojiPanel;
import com.selvirel.emojitips.views.EmojiStandardProvider;
import com.selvirel.emojitips.views.EmojiStylesTest;
import com.selvirel.emojitips.views.KeyboardTest;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EmojiBufferProviderTest.SystemFont.class)
public class EmojiBufferProviderTest {
    /**
     * A device font with a glyph for each emoji but none for the unknown flag: Robolectric's
     * default graphics have no glyphs and no line height. Static natives, so that paints made
     * before this shadow applied (in an earlier test of the run) take it too.
     */
    @Implements(Paint.class)
    public static class SystemFont extends ShadowPaint {
        @Implementation
        protected static boolean nHasGlyph(long paint, int bidiFlags, String text) {
            // Every text has a glyph except that one two-surrogate-pair string.
            return !text.equals("\ud83c\uddff\ud83c\uddff");
        }

        @Implementation
        protected static float nGetFontMetrics(long paint, Paint.FontMetrics metrics, boolean useLocale) {
            // top −24 and bottom 6 give a line height of 30.
            metrics.top = -24;
            metrics.bottom = 6;
            return metrics.bottom - metrics.top;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clears the provider singleton so that each test loads its emoji data afresh.
        ReflectionHelpers.setStaticField(EmojiStandardProvider.class, "instance", null);
    }

    private File buffer(String hex) {
        // Named by the hash of the hex code string, the same path the provider reports in a slot's
        // filePath.
        return new File(app.getFilesDir(), "buffer/" + hex.hashCode());
    }

    private static void await(File file) throws InterruptedException {
        // Waits for up to 600 × 50 ms = 30 s for the background pass to write the file.
        for (int i = 0; i < 600 && !file.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue(file + " written", file.exists());
    }

    @Test
    public void buffersEveryEmojiOnceUntilFontsOrColourChange() throws Exception {
        // the keyboard, in the default style: the system one
        LatinIME ime = KeyboardTest.startOn(new SpannableStringBuilder(), new EditorInfo()).get();
        File state = new File(app.getFilesDir(), "emoji_fonts_last_state");
        await(state);
        // 160 emoji and 8 skin-tone variants of the data
        assertEquals(168, new File(app.getFilesDir(), "buffer").list().length);
        assertNotNull(BitmapFactory.decodeFile(buffer("1f44d,1f3fb").getPath()));
        // the pass has dropped its bitmaps: the grid, bound again, shows the files
        EmojiPanel panel = ReflectionHelpers.getField(ime, "emojiPanel");
        // Rebinding the grid makes its items read the buffer files, because the pass no longer
        // holds the bitmaps.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(panel, "emojiGridAdapter"), "notifyDataSetChanged");
        shadowOf(Looper.getMainLooper()).idle();
        ImageView icon = ReflectionHelpers.<ViewGroup>getField(panel, "emojiRecycler").getChildAt(0).findViewById(IdRes.emoji_icon);
        assertNotNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
        // The colour of the first pass, reused so that the next load sees nothing changed.
        int color = ReflectionHelpers.<EmojiBufferProvider>getField(panel, "emojiManager").textColor;

        // A buffer that is deleted stays missing after a load with the same colour and state,
        // which shows that the load drew nothing.
        assertTrue(buffer("1f600").delete());
        EmojiBufferProvider unchanged = new EmojiBufferProvider();
        unchanged.loadData(app, color, "");
        assertTrue(state.exists());
        assertFalse(buffer("1f600").exists());
        assertEquals(5, unchanged.getCategories().size());
        assertEquals(buffer("1f427").getPath(), unchanged.getDrawableSlot(app, new EmojiEntry("", "1f427")).filePath);

        // XOR with 0xFFFFFF flips the RGB bits and keeps alpha, for example 0xFF000000 becomes
        // 0xFFFFFFFF, so the colour differs and the buffers are redrawn.
        new EmojiBufferProvider().loadData(app, color ^ 0xFFFFFF, "");
        await(buffer("1f600"));
    }

    @Test
    public void themeStoredWhileTheKeyboardRunsShowsOnTheNextStartInPanelAndBuffers() throws Exception {
        LatinIME ime = KeyboardTest.startOn(new SpannableStringBuilder(), new EditorInfo()).get();
        EmojiPanel panel = ReflectionHelpers.getField(ime, "emojiPanel");
        TextView tip = (TextView) ((ViewGroup) panel.getPanelView().findViewById(IdRes.tab_tips_layout)).getChildAt(0);
        int oldTipColor = tip.getCurrentTextColor();

        // The theme is stored while the window is hidden, so only the next showWindow can apply
        // it.
        ime.hideWindow();
        EmojiStylesTest.installPlugin(app);
        PrefUtils.putString(app, "KEY_THEME_NAME", EmojiStylesTest.PLUGIN + ":dark_");
        ime.showWindow(true);
        assertNotEquals(oldTipColor, tip.getCurrentTextColor());
        assertEquals(AppConfig.theme.getColor("recent_input_tips_color"), tip.getCurrentTextColor());
        // the arc holds its items last first: child 2 is arc_setting
        MenuView arc = ReflectionHelpers.getField(ReflectionHelpers.getField(ime, "animateView"), "menu");
        assertEquals(0xFF00FF00, ((ColorDrawable) ((ImageView) arc.getItemAt(2)).getDrawable()).getColor());
        Paint buffers = ReflectionHelpers.<EmojiBufferProvider>getField(panel, "emojiManager").drawPaint;
        // The buffer paint changes on a worker thread; this polls for up to 30 s.
        for (int i = 0; i < 600 && buffers.getColor() != 0xFFFFFFFF; i++) {
            Thread.sleep(50);
        }
        assertEquals(0xFFFFFFFF, buffers.getColor());
    }
}
