/*
 * Each call opens the private wordlists.db, writes one row and closes it again. openDatabase is
 * also used by the settings screen to read the table.
 */
package com.android.inputmethod.dictionarypack;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** Stores one word list's metadata record, replacing the one of the same id. */
public final class WordListAction {
    static final String TABLE = "wordlists";
    private final WordListRecord record;

    public WordListAction(WordListRecord record) {
        this.record = record;
    }

    public void execute(Context context) {
        // A record without values is refused before the database is opened.
        if (record.hasNoValues())
            throw new IllegalStateException("No values for word list " + record.wordListId);
        SQLiteDatabase db = openDatabase(context);
        try {
            // With id as the primary key, CONFLICT_REPLACE makes a second record with the same id
            // replace the row.
            db.insertWithOnConflict(TABLE, null, record.values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            db.close();
        }
    }

    static SQLiteDatabase openDatabase(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase("wordlists.db", Context.MODE_PRIVATE, null);
        // IF NOT EXISTS makes every open harmless once the table exists; the caller must close the
        // returned database.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (id TEXT PRIMARY KEY, locale TEXT, rank INTEGER, description TEXT)");
        return db;
    }
}
