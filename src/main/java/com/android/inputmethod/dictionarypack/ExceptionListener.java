/*
 * A callback with one method, taking the exception as its only argument.
 */
package com.android.inputmethod.dictionarypack;

/** Told of each action of a batch that fails. */
public interface ExceptionListener {
    void onError(Exception exception);
}
