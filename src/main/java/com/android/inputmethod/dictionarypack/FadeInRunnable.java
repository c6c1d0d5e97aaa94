/*
 * Swaps the settings fragment's loading view for the list view by setting the final visibilities
 * first, then playing fade-out and fade-in animations so the change looks gradual, and finally
 * resetting the menu item's title.
 */
package com.android.inputmethod.dictionarypack;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.hi.emojikeyboard.R;

final class FadeInRunnable
  implements Runnable
{
  final DictionarySettingsFragment fragment;
  final View listView;

  FadeInRunnable(DictionarySettingsFragment settingsFragment, View listView)
  {
    fragment = settingsFragment;
    this.listView = listView;
  }

  @Override
  public final void run()
  {
    fragment.loadingView.setVisibility(View.GONE);
    listView.setVisibility(View.VISIBLE);
    fragment.loadingView.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), android.R.anim.fade_out));
    listView.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), android.R.anim.fade_in));
    // The title update is skipped while menuItem is null.
    if (fragment.menuItem != null)
      fragment.menuItem.setTitle(R.string.check_for_updates_now);
  }
}
