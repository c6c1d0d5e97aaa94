/*
 * Tests the emoji style chooser built by StyleDialogs, whose StyleListAdapter loads installed
 * styles on a loader thread and applies the result on the main looper. openChooser waits for that
 * thread and drains the looper, and click builds a row and clicks it so the saved style and the
 * row's check mark can be read. The tests cover the listing, choosing a built-in style, a
 * catalogue plugin that is not installed, an installed plugin, a load that finishes after the
 * dialog is dismissed, and a saved style that is no longer available.
 */
package com.hi.emojikeyboard.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.hi.emojikeyboard.R;
import com.selvirel.commonlib.PrefUtils;
import com.selvirel.emojitips.views.EmojiStylesTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StyleDialogsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ListView openChooser() throws InterruptedException {
        AlertDialog dialog = StyleDialogs.createDialog(activity);
        ListView list = (ListView) shadowOf(dialog).getView();
        StyleListAdapter adapter = (StyleListAdapter) list.getAdapter();
        // Joining the loader thread and then idling applies its result, so the list is complete
        // before the caller counts it.
        adapter.loaderThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static View click(ListView list, int position) {
        // Building the row first lets the click act on a real view whose checked state can be read
        // back.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        return row;
    }

    @Test
    public void listsBuiltInStylesThenCatalogueAndSavesTheChoice() throws Exception {
        ListView list = openChooser();
        StyleListAdapter adapter = (StyleListAdapter) list.getAdapter();
        // system, built-in, android, then the two catalogue plugins not installed
        assertEquals(5, adapter.getCount());
        assertEquals("Built-in", adapter.getStyle(1).displayName);
        assertFalse(adapter.getStyle(3).isPreferenceItem);
        CheckedTextView current = adapter.getView(0, null, list).findViewById(R.id.style_name);
        assertTrue(current.isChecked());

        // Choosing row 1 saves this package's built-in style key and checks that row.
        View row = click(list, 1);
        assertEquals(activity.getPackageName() + ":emojistyle_n_", Setting.getEmojiStyle(activity));
        assertTrue(((CheckedTextView) row.findViewById(R.id.style_name)).isChecked());

        list = openChooser();
        // Row 4 is a plugin that is not installed: clicking it opens its store page and leaves the
        // saved style unchanged.
        click(list, 4);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.hi.emojikeyboard.plugin.emojistyle.flat", install.getDataString());
        assertEquals(activity.getPackageName() + ":emojistyle_n_", Setting.getEmojiStyle(activity));

        // closed while the installed styles still load: the closed list stays empty
        AlertDialog closed;
        Thread loader;
        // Holding the shadow package manager's static lock stalls the loader at its first package
        // query; once the thread shows BLOCKED, the dialog is shown and dismissed while the load
        // is still stuck.
        synchronized (ReflectionHelpers.getStaticField(ShadowPackageManager.class, "lock")) {
            closed = StyleDialogs.createDialog(activity);
            loader = ((StyleListAdapter) ((ListView) shadowOf(closed).getView()).getAdapter()).loaderThread;
            while (loader.getState() != Thread.State.BLOCKED) {
                Thread.yield();
            }
            closed.show();
            closed.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the lock is released, the load is allowed to finish and post its result, which
        // then has to be dropped.
        loader.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ListView) shadowOf(closed).getView()).getAdapter().getCount());
    }

    @Test
    public void installedPluginIsListedOnceAndSelectable() throws Exception {
        // With the plugin installed, the count stays at 5 and row 3 shows it as installed, so it
        // is listed once rather than also as a catalogue entry.
        EmojiStylesTest.installPlugin(activity);
        ListView list = openChooser();
        StyleListAdapter adapter = (StyleListAdapter) list.getAdapter();
        assertEquals(5, adapter.getCount());
        assertEquals("Classic installed", adapter.getStyle(3).displayName);
        assertEquals("Flat", adapter.getStyle(4).displayName);
        // Picking the installed row saves the plugin's own key.
        click(list, 3);
        assertEquals(EmojiStylesTest.PLUGIN, Setting.getEmojiStyle(activity));
    }

    @Test
    public void savedStyleNoLongerAvailableResetsToTheDefault() throws Exception {
        // Opening the chooser with a stored style that is not available resets the saved style to
        // the default key.
        PrefUtils.putString(activity, "KEY_EMOJI_STYLE_NEW2", "com.example.uninstalled");
        openChooser();
        assertEquals(Setting.getDefaultStyleKey(activity), Setting.getEmojiStyle(activity));
    }
}
