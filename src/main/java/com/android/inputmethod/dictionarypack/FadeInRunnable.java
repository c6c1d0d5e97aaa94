package com.android.inputmethod.dictionarypack;

import android.view.View;
import android.view.animation.AnimationUtils;

final class FadeInRunnable
  implements Runnable
{
  final DictionarySettingsFragment fragment;
  final View view;

  FadeInRunnable(DictionarySettingsFragment settingsFragment, View mainView)
  {
    fragment = settingsFragment;
    view = mainView;
  }

  @Override
  public final void run()
  {
    fragment.loadingView.setVisibility(8);
    view.setVisibility(0);
    fragment.loadingView.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), android.R.anim.fade_out));
    view.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), android.R.anim.fade_in));
    // The menu item may not exist yet, so its title is set only when present.
    if (fragment.menuItem != null)
      fragment.menuItem.setTitle(2131624375);
  }
}
