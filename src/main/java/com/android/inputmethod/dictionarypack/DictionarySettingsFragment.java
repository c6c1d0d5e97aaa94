/*
 * onCreate registers an observer on DictionaryUpdater's uri, so each stored update reruns refresh
 * on the main looper; onCreateView runs refresh too. refresh reads the word-list table, keeps the
 * rows whose locale scores as a good match for the device locale, sorts them and sets a new
 * adapter. The menu item starts a DictionaryRefreshThread and shows the checking title, and
 * onUpdateFailed restores the normal title after a failure. The observer is unregistered in
 * onDestroy.
 */
package com.android.inputmethod.dictionarypack;

import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.hi.emojikeyboard.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Lists the stored word lists that fit the device's locale, best rank first; its menu item checks
 * for updates.
 */
public final class DictionarySettingsFragment extends Fragment {
    /**
     * Its visibility when the menu is created picks the menu item's title.
     */
    View loadingView;
    MenuItem menuItem;
    private ListView listView;
    /**
     * The handler on the main looper makes onChange, and so refresh, run on the UI thread, where
     * the list view may be touched.
     */
    private final ContentObserver updateObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            refresh();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getContext().getContentResolver().registerContentObserver(DictionaryUpdater.UPDATED_URI, false, updateObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dictionary_settings, container, false);
        loadingView = view.findViewById(R.id.dictionary_loading);
        listView = (ListView) view.findViewById(R.id.dictionary_list);
        refresh();
        return view;
    }

    private void refresh() {
        String deviceLocale = LocaleUtils.localeToString(Locale.getDefault());
        ArrayList<DictionaryInfo> lists = new ArrayList<DictionaryInfo>();
        // openDatabase also creates the table if it is missing, so a first run queries an empty
        // table and shows an empty list.
        SQLiteDatabase db = WordListAction.openDatabase(getContext());
        // try-with-resources closes the cursor first, then the finally block closes the database.
        try (Cursor cursor = db.query(WordListAction.TABLE, new String[] { "locale", "rank", "description" },
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                // Columns come in projection order: 0 locale, 1 rank, 2 description.
                Locale locale = LocaleUtils.constructLocale(cursor.getString(0));
                // The stored locale is parsed and turned back into a string, so both sides of
                // matchScore use the same form.
                if (LocaleUtils.isGoodMatch(LocaleUtils.matchScore(LocaleUtils.localeToString(locale), deviceLocale)))
                    lists.add(new DictionaryInfo(cursor.getInt(1), locale, cursor.getString(2)));
            }
        } finally {
            db.close();
        }
        Collections.sort(lists, new DictionaryInfoComparator());
        listView.setAdapter(new ArrayAdapter<DictionaryInfo>(getContext(), android.R.layout.simple_list_item_1, lists));
        // Posted, so the runnable runs after the current UI-thread work, by which time the new
        // adapter is in place.
        listView.post(new FadeInRunnable(this, listView));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menuItem = menu.add(loadingView.getVisibility() == View.VISIBLE
                ? R.string.dictionary_checking : R.string.check_for_updates_now);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Compared by identity with the single item added in onCreateOptionsMenu.
        if (item != menuItem)
            return false;
        // The title stays "checking" until it is changed back; onUpdateFailed does this on
        // failure.
        menuItem.setTitle(R.string.dictionary_checking);
        new DictionaryRefreshThread(this, "DictionaryRefresh", getActivity()).start();
        return true;
    }

    /** Called on the refresh thread when the metadata can't be fetched. */
    final void onUpdateFailed() {
        // Toasts and menu titles must be touched on the UI thread, not on the refresh thread that
        // calls this method.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), R.string.dictionary_update_failed, Toast.LENGTH_LONG).show();
                // menuItem is still null if the options menu was never created.
                if (menuItem != null)
                    menuItem.setTitle(R.string.check_for_updates_now);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the observer does not outlive the fragment.
        getContext().getContentResolver().unregisterContentObserver(updateObserver);
    }
}
