/*
 * All fields are set once in the constructor. words holds the list passed in rather than a copy,
 * so later changes to that list show here. Nothing is computed; the flags are stored exactly as
 * given.
 */
package com.android.inputmethod.latin;

import java.util.ArrayList;

/** A list of words offered together, with the flags that tell how they are offered. */
public final class DictionaryCollection {
    public final ArrayList<DictionaryWord> words;
    public final boolean typedWordValid;
    public final boolean willAutoCorrect;
    public final boolean isPunctuation;
    public final boolean isObsolete;
    public final boolean isPrediction;

    public DictionaryCollection(final ArrayList<DictionaryWord> words,
            final boolean typedWordValid, final boolean willAutoCorrect,
            final boolean isPunctuation, final boolean isObsolete, final boolean isPrediction) {
        this.words = words;
        this.typedWordValid = typedWordValid;
        this.willAutoCorrect = willAutoCorrect;
        this.isPunctuation = isPunctuation;
        this.isObsolete = isObsolete;
        this.isPrediction = isPrediction;
    }
}
