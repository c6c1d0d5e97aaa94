/*
 * An immutable value record. The six fields are set once in the constructor, and their meaning is
 * left to the code that reads them.
 */
package com.android.inputmethod.latin;

/** One word of a dictionary collection, with its score, kind and source. */
public final class DictionaryWord {
    public final String word;
    public final int score;
    public final int kind;
    public final SuggestionSource source;
    public final int indexOfSecondWord;
    public final int autoCommitConfidence;

    public DictionaryWord(final String word, final int score, final int kind,
            final SuggestionSource source, final int indexOfSecondWord,
            final int autoCommitConfidence) {
        this.word = word;
        this.score = score;
        this.kind = kind;
        this.source = source;
        this.indexOfSecondWord = indexOfSecondWord;
        this.autoCommitConfidence = autoCommitConfidence;
    }
}
