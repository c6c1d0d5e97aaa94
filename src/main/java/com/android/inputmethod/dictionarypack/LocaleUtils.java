/*
 * Parses and compares locale strings of the form language, language_country or
 * language_country_variant. matchScore rates how well one string fits another, and isGoodMatch
 * turns a score into a yes or no at a threshold of 10. constructLocale builds a Locale once for
 * each string and caches it in a shared map under a lock.
 */
package com.android.inputmethod.dictionarypack;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

public final class LocaleUtils
{
  /**
   * Read and written only inside synchronized (cache).
   */
  private static final HashMap<String, Locale> cache = new HashMap<String, Locale>();

  // Scores how well two locale strings of the form language_country_variant match.
  public static int matchScore(String localeString, String otherString)
  {
    if (TextUtils.isEmpty(localeString))
    {
      if (!TextUtils.isEmpty(otherString))
        return 10;
      // Empty against empty or null scores 30, and empty against anything else scores 10.
      return 30;
    }
    if (otherString == null)
      return 0;
    // A limit of 3 keeps any extra underscores inside the variant, so "en_us_a_b" gives en, us and
    // a_b.
    String[] parts = localeString.split("_", 3);
    String[] otherParts = otherString.split("_", 3);
    if (!parts[0].equals(otherParts[0]))
      return 0;
    switch (parts.length)
    {
    case 1:
      if (1 != otherParts.length)
        return 15;
      return 30;
    case 2:
      // For example, "en_US" scores 3 against "en" and 20 against "en_US_x".
      if (1 == otherParts.length)
        return 3;
      if (!parts[1].equals(otherParts[1]))
        return 3;
      if (3 == otherParts.length)
        return 20;
      return 30;
    case 3:
      if (1 == otherParts.length)
        return 3;
      if (!parts[1].equals(otherParts[1]))
        return 3;
      if (2 == otherParts.length)
        return 6;
      if (!parts[2].equals(otherParts[2]))
        return 6;
      return 30;
    default:
      return 0;
    }
  }

  public static String localeToString(Locale locale)
  {
    String country = locale.getCountry();
    if (!TextUtils.isEmpty(country))
    {
      StringBuilder builder = new StringBuilder();
      // Only the country is lowercased and any variant is dropped, so en-US becomes "en_us".
      builder.append(locale.getLanguage()).append("_").append(country.toLowerCase(Locale.ENGLISH));
      return builder.toString();
    }
    return locale.getLanguage();
  }

  public static Locale constructLocale(String localeString)
  {
    Locale locale = null;
    if (null != localeString)
      synchronized (cache)
      {
        if (cache.containsKey(localeString))
          return cache.get(localeString);
        String[] parts = localeString.split("_", 3);
        switch (parts.length)
        {
        case 1:
          locale = new Locale(parts[0]);
          break;
        case 2:
          locale = new Locale(parts[0], parts[1]);
          break;
        case 3:
          locale = new Locale(parts[0], parts[1], parts[2]);
          break;
        default:
          break;
        }
        if (locale != null)
          cache.put(localeString, locale);
      }
    return locale;
  }

  public static boolean isGoodMatch(int score)
  {
    return 10 <= score;
  }
}
