package com.android.inputmethod.dictionarypack;

import java.util.Comparator;

final class DictionaryInfoComparator
  implements Comparator
{
  final DictionarySettingsFragment fragment;

  DictionaryInfoComparator(DictionarySettingsFragment settingsFragment)
  {
    fragment = settingsFragment;
  }

  // Higher rank first, then by display name.
  @Override
  public final int compare(Object first, Object second)
  {
    DictionaryInfo dic1 = (DictionaryInfo) first;
    DictionaryInfo dic2 = (DictionaryInfo) second;
    if (dic1.rank.equals(dic2.rank))
      return dic1.locale.getDisplayName().compareTo(dic2.locale.getDisplayName());
    return dic2.rank.compareTo(dic1.rank);
  }
}
