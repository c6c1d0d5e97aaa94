/*
 * Robolectric tests of ThemePackageRegistry. The version table is read from XML into
 * versionRanges. checkThemeCompatibility returns null when nothing is wrong, and otherwise a
 * result whose code says whether the theme is too old, is below the recommended version, is not
 * installed, or needs a newer app.
 */
package app.themecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemePackageRegistryTest {
    private static final String THEME = "com.hi.emojikeyboard.plugin.theme.test";
    private Application app;
    private ThemePackageRegistry registry;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A shared instance: ranges put in by one test stay in its map.
        registry = ThemePackageRegistry.getInstance(app);
        PackageInfo info = new PackageInfo();
        info.packageName = THEME;
        // Installed as version 5, which the ranges below are set around.
        info.versionCode = 5;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = THEME;
        info.applicationInfo.nonLocalizedLabel = "Test theme";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Sets the theme's min and recommended versions, then checks the theme against them.
     */
    private ThemeCheckResult check(Context context, int min, int recommend) {
        VersionRange range = new VersionRange();
        range.minVersion = min;
        range.recommendVersion = recommend;
        registry.versionRanges.put(THEME, range);
        return registry.checkThemeCompatibility(context, THEME);
    }

    @Test
    public void tableIsReadFromItsXml() {
        VersionRange own = (VersionRange) registry.versionRanges.get(app.getPackageName());
        assertEquals(1, own.minVersion);
        assertEquals(0, own.recommendVersion);
        assertEquals(65536, own.maxVersion);
        // The app's own theme, at version 1, meets its range; a package that is not listed gives
        // no result.
        assertNull(registry.checkThemeCompatibility(app, app.getPackageName()));
        assertNull(registry.checkThemeCompatibility(app, "not.listed"));
    }

    @Test
    public void versionsGiveTheirCodes() {
        // Version 5 is below min 6, so −1, with the installed label.
        ThemeCheckResult tooOld = check(app, 6, 0);
        assertEquals(-1, tooOld.resultCode);
        assertEquals("Test theme", tooOld.appLabel);
        // Version 5 meets min 5 but not recommended 6, so 0.
        assertEquals(0, check(app, 5, 6).resultCode);
        assertNull(check(app, 5, 5));

        registry.versionRanges.put("com.hi.emojikeyboard.plugin.theme.gone", new VersionRange());
        // Listed but not installed: −2 and no label.
        ThemeCheckResult gone = registry.checkThemeCompatibility(app, "com.hi.emojikeyboard.plugin.theme.gone");
        assertEquals(-2, gone.resultCode);
        assertNull(gone.appLabel);
    }

    @Test
    public void themeNeedingANewerAppWinsOverItsRange() {
        // The theme's own "minVersion" string asks for version 2 of this app (which is 1).
        Resources themeResources = new Resources(app.getAssets(), null, null) {
            @Override
            public String getString(int resId) {
                return "2";
            }
        };
        Context themeContext = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return themeResources;
            }
        };
        // createPackageContext on the host returns the theme's context.
        Context host = new ContextWrapper(app) {
            @Override
            public Context createPackageContext(String packageName, int flags) {
                return themeContext;
            }
        };
        ThemeCheckResult result = check(host, 6, 0);
        // −3 is returned although version 5 below min 6 would give −1.
        assertEquals(-3, result.resultCode);
        assertEquals("Test theme", result.appLabel);
    }
}
