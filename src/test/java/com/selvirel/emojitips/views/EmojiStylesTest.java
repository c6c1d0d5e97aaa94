/*
 * Robolectric tests of EmojiStandardProvider and the style classes it returns, chosen by the
 * KEY_EMOJI_STYLE_NEW2 preference. The styles are drawable styles from this app or a plugin
 * package, a font style, and a fallback used when loading fails. getInstance caches one provider
 * in the static instance, so setUp clears it and load writes the preference before each call.
 * assertLoaded checks the shape all styles share: recents in category 0, data categories padded to
 * whole rows, and skin tone variants as children. installPlugin and PLUGIN are also used by
 * MainActivityTest.
 */
package com.selvirel.emojitips.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import app.emoji.EmojiBufferProvider;
import app.keyboard.theme.ThemeResourceManager;

import com.hi.emojikeyboard.R;
import com.selvirel.commonlib.PrefUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiStylesTest {
    private Application app;
    private ThemeResourceManager theme;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The application serves as both contexts, and updateTheme loads the current theme that
        // the styles take colours from.
        theme = new ThemeResourceManager(app, app);
        theme.updateTheme();
        // Clears the cached provider so that each test builds its own.
        EmojiStandardProvider.instance = null;
    }

    public static final String PLUGIN = "com.hi.emojikeyboard.plugin.emojistyle.classic";

    /** Installs the test plugin package that the build makes beside the app's resources. */
    public static void installPlugin(Context context) {
        PackageInfo info = new PackageInfo();
        info.packageName = PLUGIN;
        info.applicationInfo = new ApplicationInfo();
        // plugin.ap_ sits in the same directory as the app's own resource package, and the same
        // path goes into publicSourceDir so the plugin's resources can be loaded.
        info.applicationInfo.sourceDir = new File(context.getApplicationInfo().sourceDir).getParent() + "/plugin.ap_";
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private EmojiStandardProvider load(String style) {
        PrefUtils.putString(app, "KEY_EMOJI_STYLE_NEW2", style);
        // Returns the cached instance while it matches the stored style, as the assertSame below
        // shows, and builds a new one otherwise.
        return EmojiStandardProvider.getInstance(app, theme, null);
    }

    private static EmojiEntry find(EmojiStandardProvider provider, int category, String text) {
        // A linear search by hex text; the AssertionError makes a missing emoji fail with its text
        // and category.
        for (Object entry : ((EmojiCategory) provider.getCategories().get(category)).emojis) {
            if (text.equals(((EmojiEntry) entry).text)) {
                return (EmojiEntry) entry;
            }
        }
        throw new AssertionError(text + " not in category " + category);
    }

    /** Categories 1.. hold the data, small groups merged in pairs, rows padded; 0 is recents. */
    private void assertLoaded(EmojiStandardProvider provider, String firstRecent) {
        // Category 0 for recents plus four data categories.
        assertEquals(5, provider.getCategories().size());
        EmojiCategory recents = (EmojiCategory) provider.getCategories().get(0);
        // Recents hold 30 entries, led by the style's first default emoji before anything is
        // recorded.
        assertEquals(30, recents.emojis.size());
        assertEquals(firstRecent, ((EmojiEntry) recents.emojis.get(0)).text);
        int columns = app.getResources().getInteger(R.integer.emoji_column_count);
        for (int i = 1; i < 5; i++) {
            // Each data category must be a whole number of rows: with, say, 8 columns a size of 40
            // passes and 41 fails.
            assertEquals(0, ((EmojiCategory) provider.getCategories().get(i)).emojis.size() % columns);
        }
        EmojiEntry thumbsUp = find(provider, 1, "1f44d");
        // Thumbs up has five skin tone children with the 1f3ff variant last, and each child's code
        // is the code points parsed from its hex text.
        assertEquals(5, thumbsUp.children.size());
        assertEquals("1f44d,1f3ff", ((EmojiEntry) thumbsUp.children.get(4)).text);
        assertEquals(EmojiStandardProvider.hexToCodePoints("1f44d,1f3ff"), ((EmojiEntry) thumbsUp.children.get(4)).code);
    }

    @Test
    public void drawableStylesResolveTheirDrawables() {
        // The stored skin suffix "1f3fc" makes thumbs up show that variant as its parent entry.
        PrefUtils.putString(app, "KEY_EMOJI_SKIN_SUFFIX", "1f3fc");
        EmojiStandardProvider numeric = load(app.getPackageName() + ":emojistyle_n_");
        assertTrue(numeric instanceof NumericEmojiStyle);
        assertLoaded(numeric, "1f600");
        assertEquals("1f44d,1f3fc", find(numeric, 1, "1f44d").parentEntry.text);
        assertEquals("emoji_category_people", ((EmojiCategory) numeric.getCategories().get(1)).labelKey);
        // For drawable styles, useCount holds the drawable resource id, here R.drawable.u_1f44d.
        assertEquals(R.drawable.u_1f44d, find(numeric, 1, "1f44d").useCount);
        // The same style gives the same instance, and invalidateType drops it so that the next
        // load builds a fresh one.
        assertSame(numeric, EmojiStandardProvider.getInstance(app, theme, null));
        // dropped for its style, it is built again
        EmojiStandardProvider.invalidateType(app.getPackageName() + ":emojistyle_n_");
        assertLoaded(load(app.getPackageName() + ":emojistyle_n_"), "1f600");

        installPlugin(app);
        EmojiStandardProvider pluginStyle = load(PLUGIN);
        assertTrue(pluginStyle instanceof PluginEmojiStyle);
        assertLoaded(pluginStyle, "1f600");
        Context pluginContext = pluginStyle.getLocalContext(app);
        assertEquals(PLUGIN, pluginContext.getPackageName());
        // Flags sit in category 4, and the plugin's resource id is resolved in the plugin's own
        // context.
        int flag = find(pluginStyle, 4, "1f1e9,1f1ea").useCount;
        assertEquals("u_1f1e9_1f1ea", pluginContext.getResources().getResourceEntryName(flag));
    }

    @Test
    public void fontStyleDrawsTextInTheEmojiTypeface() {
        EmojiStandardProvider android = load(app.getPackageName() + ":emojistyle_android_");
        assertTrue(android instanceof AndroidEmojiStyle);
        // The font style starts its recents with "1f4bb" rather than "1f600".
        assertLoaded(android, "1f4bb");
        assertTrue(android.usesCustomFont());
        // The typeface is the same object that EmojiPanel hands out.
        assertSame(EmojiPanel.getEmojiTypeface(app), android.getTypeface(app));
    }

    @Test
    public void styleThatFailsToLoadFallsBackToTheSystemStyle() {
        // A style whose package is not installed yields an EmojiBufferProvider instead.
        assertTrue(load("com.example.notinstalled") instanceof EmojiBufferProvider);
        // a released theme gives no colours: the style loads all the same
        theme.releaseTheme();
        assertLoaded(load(app.getPackageName() + ":emojistyle_n_"), "1f600");
    }

    @Test
    public void recentsAreSavedAndRestored() {
        EmojiStandardProvider provider = load(app.getPackageName() + ":emojistyle_n_");
        // Records one emoji and saves the recents, then clears the cache so that the reload reads
        // the saved list.
        provider.recordRecent(EmojiStandardProvider.hexToCodePoints("1f427"), "1f427");
        provider.saveRecents(app);
        EmojiStandardProvider.instance = null;
        EmojiStandardProvider reloaded = load(app.getPackageName() + ":emojistyle_n_");
        assertNotSame(provider, reloaded);
        EmojiCategory recents = (EmojiCategory) reloaded.getCategories().get(0);
        // The recorded emoji comes first and the former first entry moves down one place, while
        // the size stays 30.
        assertEquals("1f427", ((EmojiEntry) recents.emojis.get(0)).text);
        assertEquals("1f600", ((EmojiEntry) recents.emojis.get(1)).text);
        assertEquals(30, recents.emojis.size());
    }
}
