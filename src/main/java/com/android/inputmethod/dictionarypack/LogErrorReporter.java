/*
 * Reports each exception by logging it at error level, with its stack trace, under the tag given
 * at construction.
 */
package com.android.inputmethod.dictionarypack;

import android.util.Log;

final class LogErrorReporter
  implements ExceptionListener
{
  private final String tag;

  public LogErrorReporter(String logTag)
  {
    tag = logTag;
  }

  @Override
  public final void onError(Exception exception)
  {
    Log.e(tag, "Reporting problem", exception);
  }
}
