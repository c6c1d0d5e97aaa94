/*
 * Robolectric tests of the settings screen MainActivity. Its tab 0 lists emoji styles and its tab
 * 1 lists keyboard themes, each as rows in an R.id.plugins view group. The helpers start the
 * activity, switch tabs, read row titles and click rows by title, idling the main looper so that
 * posted work runs; titlesOnceShown polls because installed packages are loaded on another thread.
 * The tests cover how installs and removals change the lists, and how a choice is saved to
 * preferences only after a delay for the row reveal or after a preview, billing or purchase step.
 * They also cover the checkout and fallback paths, and static billing state is reset in finally
 * blocks.
 */
package com.hi.emojisetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.keyboard.theme.ThemeResourceManager;

import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.IdRes;
import com.hi.emojikeyboard.setting.IapActivity;
import com.selvirel.commonlib.PackageContextUtils;
import com.selvirel.commonlib.PrefUtils;
import com.selvirel.emojitips.views.EmojiStylesTest;
import com.selvirel.emojitips.views.KeyboardTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import iab.BillingHelper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final String own = context.getPackageName();
    /**
     * The plugin package that EmojiStylesTest.installPlugin installs. Its row reads "Classic
     * installed" when the package is present and "Classic" when it is only in the catalogue.
     */
    private final String plugin = EmojiStylesTest.PLUGIN;

    /**
     * Runs the main-looper tasks that are due now; delayed tasks need idleFor instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity start() {
        // setup drives create, start, resume and visible, and idle then runs what those steps
        // posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static void selectThemes(MainActivity main) {
        // Tab 1 holds the themes; tab 0, shown first, holds the emoji styles.
        main.getActionBar().selectTab(main.getActionBar().getTabAt(1));
        idle();
    }

    /** The rows of a tab's list. */
    private static ViewGroup list(MainActivity main, int tab) {
        // fragments is indexed by tab, and each row is a direct child of R.id.plugins, so child
        // order is list order.
        return (ViewGroup) main.fragments[tab].getView().findViewById(R.id.plugins);
    }

    private static List<String> titles(MainActivity main, int tab) {
        ViewGroup list = list(main, tab);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** Waits for the thread that loads the installed packages to hand them to the list. */
    private static List<String> titlesOnceShown(MainActivity main, int tab, String title) throws InterruptedException {
        // Tries up to 2000 times at 10 ms, about 20 seconds. It returns the titles as they are
        // even if the title never shows, so the caller's assertion reports the actual list.
        for (int i = 0; i < 2000 && !titles(main, tab).contains(title); i++) {
            Thread.sleep(10);
            idle();
        }
        return titles(main, tab);
    }

    private static void click(MainActivity main, int tab, String title) {
        // The title must be shown; otherwise indexOf gives -1 and no row is found.
        list(main, tab).getChildAt(titles(main, tab).indexOf(title)).performClick();
    }

    private void packageChanged(String action) {
        // Sends the same kind of package: URI broadcast that the system sends on install or
        // removal, which the open screen reacts to, as the install and removal test shows.
        context.sendBroadcast(new Intent(action, Uri.parse("package:" + plugin)));
        idle();
    }

    @Test
    public void listsShowBuiltinsThenInstalledPluginsThenTheCatalogue() throws Exception {
        // Installed before the activity starts, so the first background load finds it.
        EmojiStylesTest.installPlugin(context);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();

        // The order is the system, built-in and Android styles, then the installed plugin, then
        // the catalogue entry Flat.
        assertEquals(Arrays.asList("System", "Built-in", "Android", "Classic installed", "Flat"), titlesOnceShown(main, 0, "Classic installed"));
        // removed while the screen was away: it loads the packages again when it comes back
        shadowOf(context.getPackageManager()).removePackage(plugin);
        // Pausing and resuming reloads the packages, so the removed plugin drops back to its
        // catalogue row.
        screen.pause().resume();
        assertEquals(Arrays.asList("System", "Built-in", "Android", "Classic", "Flat"), titlesOnceShown(main, 0, "Classic"));
        selectThemes(main);
        List<String> themes = titles(main, 1);
        // The two built-in themes come first, followed by one row for each theme plugin in the
        // catalogue.
        assertEquals(Arrays.asList("Default", "Teal"), themes.subList(0, 2));
        assertEquals(2 + AppConfig.appInfo.getThemePlugins().length, themes.size());
    }

    @Test
    public void installingOrRemovingAPluginUpdatesTheList() {
        MainActivity main = start();
        // With no plugin installed, the list is complete at once without titlesOnceShown.
        assertEquals(Arrays.asList("System", "Built-in", "Android", "Classic", "Flat"), titles(main, 0));

        EmojiStylesTest.installPlugin(context);
        // Each install and removal is followed by its broadcast, and the list follows them while
        // the screen stays open.
        packageChanged(Intent.ACTION_PACKAGE_ADDED);
        assertEquals(Arrays.asList("System", "Built-in", "Android", "Classic installed", "Flat"), titles(main, 0));

        shadowOf(context.getPackageManager()).removePackage(plugin);
        packageChanged(Intent.ACTION_PACKAGE_REMOVED);
        assertEquals(Arrays.asList("System", "Built-in", "Android", "Classic", "Flat"), titles(main, 0));
    }

    @Test
    public void tappingAnEmojiStyleSelectsItThenStartsCheckout() {
        MainActivity main = start();
        // Built-in is row 1, the row checked below.
        click(main, 0, "Built-in");
        idle();
        View row = list(main, 0).getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.badge).getVisibility());
        // The style is saved as the package name, a colon and the style's prefix.
        assertEquals(own + ":emojistyle_n_", PrefUtils.getString(context, "KEY_EMOJI_STYLE_NEW2", null));

        // checkout starts once the reveal of the row has played
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent checkout = shadowOf(main).getNextStartedActivity();
        // EXTRA_SHOW_EMOJI true makes the checkout show emoji styles, matching the tab that was
        // open.
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        assertTrue(checkout.getBooleanExtra("EXTRA_SHOW_EMOJI", false));
    }

    @Test
    public void theCartOpensTheCatalogueOfTheShownList() {
        MainActivity main = start();
        // On tab 0 the cart asks for the emoji catalogue. On tab 1 it asks for the theme
        // catalogue, which has one row per theme plugin.
        shadowOf(main).clickMenuItem(R.id.Cart);
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("EXTRA_SHOW_EMOJI", false));

        selectThemes(main);
        shadowOf(main).clickMenuItem(R.id.Cart);
        Intent checkout = shadowOf(main).getNextStartedActivity();
        assertFalse(checkout.getBooleanExtra("EXTRA_SHOW_EMOJI", false));
        CheckoutActivity activity = Robolectric.buildActivity(CheckoutActivity.class, checkout).setup().get();
        assertEquals(AppConfig.appInfo.getThemePlugins().length, activity.getListAdapter().getCount());
        shadowOf(activity.getListView()).performItemClick(0);
        // A theme package name is the theme prefix, the plugin name and ".lite"; a theme that is
        // not installed opens its market page.
        String theme = ThemeResourceManager.getThemePrefix() + AppConfig.appInfo.getThemePlugins()[0] + ".lite";
        assertEquals("market://details?id=" + theme, shadowOf(activity).getNextStartedActivity().getDataString());

        // installed, with no launcher screen: nothing opens
        PackageInfo installed = new PackageInfo();
        installed.packageName = theme;
        shadowOf(context.getPackageManager()).installPackage(installed);
        shadowOf(activity.getListView()).performItemClick(0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPreviewedThemeIsSelectedAfterTheReveal() {
        // Other values are stored first so the test can see them replaced.
        PrefUtils.putString(context, "KEY_THEME_NAME", "other");
        PrefUtils.putString(context, "KEY_KB_BACKGROUND", "bg1_");
        MainActivity main = start();
        selectThemes(main);
        click(main, 1, "Default");

        ShadowActivity.IntentForResult preview = shadowOf(main).getNextStartedActivityForResult();
        // Previews are started for a result with request code 2; plugin billing uses 1, as the
        // last test shows.
        assertEquals(2, preview.requestCode);
        assertEquals(PreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, preview.intent).setup().get();
        activity.findViewById(R.id.action).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The result is not applied at once: the theme preference still reads "other" until the
        // looper runs a second ahead.
        shadowOf(main).receiveResult(preview.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals("other", PrefUtils.getString(context, "KEY_THEME_NAME", null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The Default theme is stored as this package's name alone, and the keyboard background
        // preference is cleared.
        assertEquals(own, PrefUtils.getString(context, "KEY_THEME_NAME", null));
        assertEquals("", PrefUtils.getString(context, "KEY_KB_BACKGROUND", null));
    }

    @Test
    public void theProThemeIsBoughtThenAppliedAndTheKeyboardTakesItsColours() {
        PrefUtils.putString(context, "KEY_EMOJI_STYLE_NEW2", own + ":emojistyle_n_");
        MainActivity main = start();
        selectThemes(main);
        click(main, 1, "Teal");
        ShadowActivity.IntentForResult preview = shadowOf(main).getNextStartedActivityForResult();
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, preview.intent).setup().get();
        // Without pro, the action shows the need_pro dialog instead of finishing, and the dialog's
        // positive button starts IapActivity.
        activity.findViewById(R.id.action).performClick();
        AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(context.getString(R.string.need_pro), shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        IapActivity iap = Robolectric.buildActivity(IapActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Restoring with no owned SKU leaves the app without pro.
        iap.findViewById(IdRes.iap_restore).performClick();
        assertFalse(AppConfig.isPro());

        // Marks the lite paid SKU as owned, so the next restore gives pro and the same preview
        // action then returns RESULT_OK.
        BillingHelper.ownedSkus.add("com.hi.emojikeyboard.lite.paid");
        try {
            iap.findViewById(IdRes.iap_restore).performClick();
            activity.findViewById(R.id.action).performClick();
            shadowOf(main).receiveResult(preview.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
            // After the reveal delay, the theme is saved as this package, a colon and "teal_".
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(own + ":teal_", PrefUtils.getString(context, "KEY_THEME_NAME", null));
            // Starting the keyboard loads the saved theme, whose key text colour comes from the
            // teal colour resource.
            KeyboardTest.startOn(new SpannableStringBuilder(), new EditorInfo());
            assertEquals(context.getColor(R.color.teal_key_text_color), AppConfig.theme.getColorStateList("key_text_color").getDefaultColor());
        } finally {
            BillingHelper.ownedSkus.clear();
            AppConfig.litePaid = false;
        }
    }

    @Test
    public void anIncompatibleChoiceFallsBackToTheDefault() {
        PrefUtils.putString(context, "KEY_EMOJI_STYLE_NEW2", own + ":emojistyle_n_");
        // this app's own plugins are refused below version 1 (res/xml/theme_versions.xml)
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(own).versionCode = 0;
        start();
        // The stored style is replaced by this app's system style.
        assertEquals(own + ":emojistyle_system_", PrefUtils.getString(context, "KEY_EMOJI_STYLE_NEW2", null));
    }

    @Test
    public void aPluginWithBillingAsksForItFirst() throws Exception {
        EmojiStylesTest.installPlugin(context);
        ApplicationInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(plugin).applicationInfo;
        // Gives the plugin a data directory, so a preferences file can be written through the
        // plugin's package context.
        info.dataDir = context.getCacheDir().getPath();
        // a plugin of the time before Android 7, whose preferences other apps may read
        info.targetSdkVersion = 21;
        // Flags the plugin as needing billing through its own preferences, which the screen reads
        // before selecting it.
        PrefUtils.putBoolean(PackageContextUtils.getPackageContext(context, plugin), "plugin_billing", true);
        MainActivity main = start();
        titlesOnceShown(main, 0, "Classic installed");
        click(main, 0, "Classic installed");

        ShadowActivity.IntentForResult billing = shadowOf(main).getNextStartedActivityForResult();
        // The billing screen is started with the action plugin + ".billing" and request code 1,
        // and the style is not saved yet.
        assertEquals(plugin + ".billing", billing.intent.getAction());
        assertEquals(1, billing.requestCode);
        assertFalse(plugin.equals(PrefUtils.getString(context, "KEY_EMOJI_STYLE_NEW2", null)));

        // A RESULT_OK result carrying plugin_billing set to the plugin name saves the style as
        // that package name.
        shadowOf(main).receiveResult(billing.intent, Activity.RESULT_OK, new Intent().putExtra("plugin_billing", plugin));
        assertEquals(plugin, PrefUtils.getString(context, "KEY_EMOJI_STYLE_NEW2", null));
    }
}
