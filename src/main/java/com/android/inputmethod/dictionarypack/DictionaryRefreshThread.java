/*
 * Runs a dictionary update on its own thread and notifies the settings fragment if the update
 * fails.
 */
package com.android.inputmethod.dictionarypack;

import android.app.Activity;

final class DictionaryRefreshThread extends Thread
{
  final DictionarySettingsFragment fragment;
  final Activity activity;

  DictionaryRefreshThread(DictionarySettingsFragment settingsFragment, String name, Activity parentActivity)
  {
    super(name);
    fragment = settingsFragment;
    activity = parentActivity;
  }

  @Override
  public final void run()
  {
    if (!DictionaryUpdater.tryUpdate(activity, true))
    {
      // When the thread is started with start(), this callback runs on the worker thread, not the
      // UI thread.
      fragment.onUpdateFailed();
    }
  }
}
