/*
 * Queues word-list actions first in, first out; execute drains the queue, so each enqueued action
 * runs once.
 */
package com.android.inputmethod.dictionarypack;

import android.content.Context;

import java.util.LinkedList;
import java.util.Queue;

import logging.DebugLog;

public final class ActionBatch
{
  private final Queue<WordListAction> actions = new LinkedList<WordListAction>();

  public final void execute(Context context, ExceptionListener listener)
  {
    DebugLog.log("Executing a batch of actions");
    while (!actions.isEmpty())
    {
      WordListAction action = actions.poll();
      try
      {
        action.execute(context);
      }
      catch (Exception e)
      {
        // A failed action is reported to the listener, or dropped if the listener is null, and the
        // remaining actions still run.
        if (listener != null)
          listener.onError(e);
      }
    }
  }

  public final void enqueue(WordListAction action)
  {
    actions.add(action);
  }
}
