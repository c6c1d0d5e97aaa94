/*
 * Robolectric tests of ThemeResourceManager. They cover resolving colours, booleans and font scale
 * for the app's own theme, variant key prefixes, the drawable cache and when it is cleared, and
 * adding and removing listeners. Legacy themes, missing themes and themes too old for the version
 * table are also covered. The theme name is stored through PrefUtils, and each updateTheme reads
 * it and notifies the listeners.
 */
package app.keyboard.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import com.hi.emojikeyboard.R;
import com.hi.emojikeyboard.setting.Setting;
import com.selvirel.commonlib.ColorUtils;
import com.selvirel.commonlib.PrefUtils;
import com.selvirel.emojitips.views.EmojiStylesTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThemeResourceManagerTest {
    private Application app;
    private ThemeResourceManager theme;
    private final List<ThemeResourceManager> told = new ArrayList<>();
    private int textColor;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        theme = new ThemeResourceManager(app, app);
        // Records each notification, so the size of told counts how many times the theme was
        // applied.
        theme.addListener(told::add);
        textColor = app.getColor(R.color.key_text_color);
    }

    /**
     * Stores the name in preferences before updateTheme, which reads it from there.
     */
    private void apply(String themeName) {
        PrefUtils.putString(app, "KEY_THEME_NAME", themeName);
        theme.updateTheme();
    }

    @Test
    public void ownThemeResolvesDefaultsAndDerivedColors() {
        theme.updateTheme();
        assertEquals(1, told.size());
        assertSame(theme, told.get(0));
        assertEquals(textColor, theme.getColorStateList("key_text_color").getDefaultColor());
        assertFalse(theme.getBoolean("enable_action_key_bg", "def_enable_action_key_bg"));
        assertEquals(1.0f, theme.getFontSizeScale(), 0f);
        // Highlight colours are derived from the key text colour with a factor of 0.4.
        int highlight = ColorUtils.deriveColor(textColor, 0.4f);
        assertEquals(highlight, theme.getColor("recent_input_tips_color"));
        // The AND keeps RGB and limits alpha to 0xbb; an opaque 0xFF alpha becomes 0xBB.
        assertEquals(highlight & 0xbbffffff, theme.getColor("emoji_circle_bg"));
        assertEquals(highlight, theme.getColorStateList("emoji_btn").getColorForState(PrefUtils.stateSetHighlighted, 0));
        assertEquals(textColor, theme.getColorStateList("emoji_tab").getColorForState(new int[]{android.R.attr.state_enabled}, 0));
        assertEquals(highlight, theme.getColorStateList("emoji_tab").getColorForState(new int[]{android.R.attr.state_selected}, 0));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void variantKeysArePrefixed() {
        // With variant key_, a lookup of text_color resolves key_text_color.
        apply(app.getPackageName() + ":key_");
        assertEquals(textColor, theme.getColorStateList("text_color").getDefaultColor());
        apply(app.getPackageName() + ":default");
        assertEquals(textColor, theme.getColorStateList("key_text_color").getDefaultColor());
        assertEquals(2, told.size());
    }

    @Test
    public void cacheKeepsPlainDrawablesUntilTheThemeIsApplied() {
        theme.updateTheme();
        Drawable press = theme.getDrawableDefault("emoji_item_press");
        assertNotNull(press);
        assertSame(press, theme.getDrawableDefault("emoji_item_press"));
        assertNotSame(press, theme.getDrawableUncached("emoji_item_press"));
        // This drawable is never cached, so each call returns a new instance.
        assertNotSame(theme.getDrawableDefault("emoji_btn_keyboard_key"), theme.getDrawableDefault("emoji_btn_keyboard_key"));
        assertNull(theme.getDrawableDefault("no_such_drawable"));
        // refreshTheme clears the cache and notifies once more.
        theme.refreshTheme();
        assertNotSame(press, theme.getDrawableDefault("emoji_item_press"));
        assertEquals(2, told.size());
    }

    @Test
    public void listenersAreRemovedAndReleased() {
        // A second listener, so one updateTheme gives two notifications.
        ThemeRefreshListener listener = told::add;
        theme.addListener(listener);
        theme.updateTheme();
        assertEquals(2, told.size());
        theme.removeListener(listener);
        // After the removal only the first listener remains, so one more is recorded.
        theme.reloadTheme();
        assertEquals(3, told.size());
        theme.releaseTheme();
        assertFalse(theme.hasBaseContext());
    }

    @Test
    public void legacyThemeGoesThroughAliasesAndTextColors() {
        PackageInfo legacy = new PackageInfo();
        // A package name in the legacy family, which takes the alias and text colour path.
        legacy.packageName = "com.jb.gokeyboard.theme.test";
        shadowOf(app.getPackageManager()).installPackage(legacy);
        apply(legacy.packageName);
        // "key_font_size_scale" falls back to its compatible_ default in legacy themes.
        assertEquals(app.getResources().getFraction(R.fraction.compatible_key_font_size_scale, 1, 1), theme.getFontSizeScale(), 0f);
        assertEquals(textColor, theme.getColorStateList("key_text_color").getColorForState(ThemeResourceManager.stateEnabledSingleSet, 0));
        assertNotNull(theme.getDrawableDefault("emoji_btn_keyboard_key"));
        assertEquals(1, told.size());
        // a variant that forces legacy handling takes its own keyTextColor
        EmojiStylesTest.installPlugin(app);
        // The plugin's light_ variant is handled as legacy and takes its own blue keyTextColor.
        apply(EmojiStylesTest.PLUGIN + ":light_");
        assertEquals(0xFF0000FF, theme.getColorStateList("key_text_color").getDefaultColor());
    }

    @Test
    public void missingThemeFallsBackWithoutToast() {
        // A theme that is not installed leaves the stored name as it is and falls back to the
        // defaults with no toast.
        String missing = ThemeResourceManager.getThemePrefix() + "missing";
        apply(missing);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(missing, themeName());
        assertEquals(textColor, theme.getColorStateList("key_text_color").getDefaultColor());
        assertEquals(1, told.size());
    }

    @Test
    public void incompatibleThemeToastsAndPersistsTheFallback() {
        // The version table wants at least version 1 of this app's own theme.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        apply(app.getPackageName() + ":key_");
        assertEquals(app.getString(R.string.themeTooOldMessage, app.getString(R.string.app_name)), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getPackageName(), themeName());
        assertEquals(textColor, theme.getColorStateList("key_text_color").getDefaultColor());
        assertEquals(1, told.size());
    }

    private String themeName() {
        return Setting.getThemeName(app);
    }
}
