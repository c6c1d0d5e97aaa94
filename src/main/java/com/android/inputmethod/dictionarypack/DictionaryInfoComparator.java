/*
 * Sorts dictionary entries for display using their rank and their locale's display name.
 */
package com.android.inputmethod.dictionarypack;

import java.util.Comparator;

final class DictionaryInfoComparator
  implements Comparator<DictionaryInfo>
{
  // Higher rank first, then by display name.
  @Override
  public final int compare(DictionaryInfo first, DictionaryInfo second)
  {
    if (first.rank.equals(second.rank))
      return first.locale.getDisplayName().compareTo(second.locale.getDisplayName());
    // The arguments are swapped so that larger ranks sort earlier.
    return second.rank.compareTo(first.rank);
  }
}
