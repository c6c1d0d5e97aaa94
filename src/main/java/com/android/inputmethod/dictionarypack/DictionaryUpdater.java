/*
 * Downloads the metadata as text and parses it into one WordListAction per entry, queued in an
 * ActionBatch. The batch runs, and UPDATED_URI is notified, only after the whole array has parsed.
 * A read or parse failure therefore returns false before anything is stored.
 */
package com.android.inputmethod.dictionarypack;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.hi.emojikeyboard.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.DebugLog;

/**
 * Fetches the word-list metadata, a JSON array of {id, locale, rank, description}, from the URL
 * of the "dictionary_metadata_url" setting, and stores each entry.
 */
final class DictionaryUpdater {
    private static final String TAG = "DictionaryUpdater";
    /** Observers of this uri are told when an update has been stored. */
    static final Uri UPDATED_URI = Uri.parse("content://com.hi.emojikeyboard.dictionarypack/wordlists");

    private DictionaryUpdater() {
    }

    /** Returns false when the metadata can't be fetched or read. */
    static boolean tryUpdate(Activity activity, boolean userInitiated) {
        // A stored preference overrides the URL given in resources.
        String url = PreferenceManager.getDefaultSharedPreferences(activity).getString(
                "dictionary_metadata_url", activity.getString(R.string.dictionary_metadata_url));
        DebugLog.log("Updating word lists from", url, "user initiated:", userInitiated);
        ActionBatch batch = new ActionBatch();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new URL(url).openStream(), "UTF-8"))) {
            StringBuilder text = new StringBuilder();
            // Joins every line with a newline; the stream is decoded as UTF-8.
            for (String line; (line = reader.readLine()) != null; )
                text.append(line).append('\n');
            JSONArray entries = new JSONArray(text.toString());
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                ContentValues values = new ContentValues();
                // id and rank are required: getString and getInt throw JSONException for a missing
                // key, which fails the whole update. optString gives an empty string for a missing
                // locale or description.
                values.put("id", entry.getString("id"));
                values.put("locale", entry.optString("locale"));
                values.put("rank", entry.getInt("rank"));
                values.put("description", entry.optString("description"));
                // Only queued here; nothing is written until execute runs.
                batch.enqueue(new WordListAction(new WordListRecord(entry.getString("id"), values)));
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "Cannot read the word-list metadata from " + url, e);
            return false;
        }
        batch.execute(activity, new LogErrorReporter(TAG));
        // Registered observers, such as DictionarySettingsFragment's, reload the list on this
        // notification.
        activity.getContentResolver().notifyChange(UPDATED_URI, null);
        return true;
    }
}
