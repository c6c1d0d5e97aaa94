/*
 * Exercises the dictionary settings screen against a word-list metadata file in a temporary
 * folder, and the action batch that writes word-list rows to a database. setUp stores the file's
 * URI as the metadata URL preference before any activity exists, so the fragment fetches from that
 * file. serve rewrites the file, start builds the activity and drains the main looper, and shown
 * reads the labels the list currently displays. Refreshes finish asynchronously, so each check
 * waits through await, which keeps running main-looper callbacks until the expected list appears.
 */
package com.android.inputmethod.dictionarypack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.hi.emojikeyboard.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DictionarySettingsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Context context;
    private File metadata;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The file starts empty; the first test fills it through serve, and the failure test
        // deletes it so the fetch has nothing to read.
        metadata = folder.newFile("metadata.json");
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("dictionary_metadata_url", metadata.toURI().toString()).commit();
    }

    /**
     * Wraps comma-joined object literals into a JSON array, e.g. "{id:'f'}" becomes "[{id:'f'}]";
     * the whole file is replaced, so each call drops the previous entries.
     */
    private void serve(String entries) throws Exception {
        Files.write(metadata.toPath(), ("[" + entries + "]").getBytes("UTF-8"));
    }

    /**
     * Each pass idles the main looper so results posted by the background refresh get applied,
     * then sleeps 20 ms; on the 20-second deadline it returns quietly and leaves the failure to
     * the assertion that follows.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean()
                && System.currentTimeMillis() < end; Thread.sleep(20))
            shadowOf(Looper.getMainLooper()).idle();
    }

    private DictionarySettingsFragment start() {
        DictionarySettingsActivity activity = Robolectric.buildActivity(DictionarySettingsActivity.class).setup().get();
        // Runs work posted during creation so the fragment and its views exist before the caller
        // inspects them.
        shadowOf(Looper.getMainLooper()).idle();
        return (DictionarySettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static List<String> shown(DictionarySettingsFragment fragment) {
        ListView list = (ListView) fragment.getView().findViewById(R.id.dictionary_list);
        List<String> names = new ArrayList<String>();
        // The null check makes a list that has no adapter yet count as empty instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            names.add(list.getAdapter().getItem(i).toString());
        return names;
    }

    @Test
    public void refreshListsTheServedWordListsOfTheLocaleInComparatorOrder() throws Exception {
        serve("{id:'a',locale:'en',rank:200,description:'English'},"
                + "{id:'b',locale:'en_US',rank:5,description:'American'},"
                + "{id:'c',locale:'en_GB',rank:9,description:'British'},"
                + "{id:'d',locale:'',rank:200,description:'Emoji'},"
                + "{id:'e',locale:'fr',rank:9,description:'French'}");
        DictionarySettingsFragment fragment = start();
        // Nothing is fetched on start: the loading view stays hidden and the list is empty until a
        // refresh is asked for.
        assertEquals(View.GONE, fragment.loadingView.getVisibility());
        assertEquals(0, shown(fragment).size());

        fragment.onOptionsItemSelected(fragment.menuItem);
        // Of the five served entries only three are expected: the empty-locale, "en" and "en_US"
        // lists; "en_GB" and "fr" stay out, and the order is fixed by the comparator, not by the
        // order in the file.
        await(() -> shown(fragment).size() == 3);
        assertEquals(List.of("Emoji", "English", "American"), shown(fragment));
        // The menu title goes back to the check-for-updates text once the refresh ends.
        assertEquals(context.getString(R.string.check_for_updates_now), fragment.menuItem.getTitle().toString());

        // The new file holds only the Slang entry, yet four rows are expected, so the lists
        // already shown are kept and the new one is added after them.
        serve("{id:'f',locale:'en_US',rank:3,description:'Slang'}");
        fragment.onOptionsItemSelected(fragment.menuItem);
        await(() -> shown(fragment).size() == 4);
        assertEquals(List.of("Emoji", "English", "American", "Slang"), shown(fragment));
    }

    @Test
    public void aFailingUrlReachesOnUpdateFailed() throws Exception {
        // With the file gone, the file URL cannot be read and the refresh has to end in its
        // failure path.
        metadata.delete();
        DictionarySettingsFragment fragment = start();
        fragment.onOptionsItemSelected(fragment.menuItem);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(context.getString(R.string.dictionary_update_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(context.getString(R.string.check_for_updates_now), fragment.menuItem.getTitle().toString());
    }

    @Test
    public void aBatchReportsAFailingActionAndStillRunsTheRest() {
        // Three actions are queued; the middle one has a null id and null values, and the test
        // expects it to fail alone.
        ActionBatch batch = new ActionBatch();
        for (String id : new String[] { "a", null, "c" }) {
            ContentValues values = new ContentValues();
            values.put("id", id);
            batch.enqueue(new WordListAction(new WordListRecord(id, id == null ? null : values)));
        }
        // One error with an IllegalStateException is expected under the reporter's tag, and the
        // rows for "a" and "c" are still written.
        batch.execute(context, new LogErrorReporter("batch"));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("batch");
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).type == Log.ERROR && logs.get(0).throwable instanceof IllegalStateException);
        SQLiteDatabase db = WordListAction.openDatabase(context);
        // Ordering by id puts "c" last, which moveToLast then checks.
        try (Cursor cursor = db.rawQuery("SELECT id FROM wordlists ORDER BY id", null)) {
            assertEquals(2, cursor.getCount());
            cursor.moveToLast();
            assertEquals("c", cursor.getString(0));
        } finally {
            db.close();
        }
    }
}
