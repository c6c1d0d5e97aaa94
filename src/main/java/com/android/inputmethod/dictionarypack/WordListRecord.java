/*
 * Pairs a word list id with its values; hasNoValues checks for a null ContentValues, so an empty
 * one still counts as having values.
 */
package com.android.inputmethod.dictionarypack;

import android.content.ContentValues;

public final class WordListRecord
{
  public final ContentValues values;
  public final String wordListId;

  public WordListRecord(String id, ContentValues contentValues)
  {
    wordListId = id;
    values = contentValues;
  }

  public final boolean hasNoValues()
  {
    return values == null;
  }
}
