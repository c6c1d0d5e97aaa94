/*
 * The int and boolean getters read the fallback first and pass it as the default of the primary
 * read. The string and text-array getters read the fallback only after the primary read yields
 * null.
 */
package resources;

import android.content.res.TypedArray;

/**
 * Reads attributes from a TypedArray, falling back to a second index when the first one is not set.
 */
public final class TypedArrayUtils
{
  public static int getResourceId(TypedArray array, int index, int fallbackIndex, int defaultValue)
  {
    // For example, if index is unset and fallbackIndex holds a resource, that id is returned; if
    // neither is set, defaultValue is returned.
    return array.getResourceId(index, array.getResourceId(fallbackIndex, defaultValue));
  }

  public static String getString(TypedArray array, int index, int fallbackIndex)
  {
    String value = array.getString(index);
    if (value == null) {
      value = array.getString(fallbackIndex);
    }
    return value;
  }

  public static boolean getBoolean(TypedArray array, int index, int fallbackIndex, boolean defaultValue)
  {
    return array.getBoolean(index, array.getBoolean(fallbackIndex, defaultValue));
  }

  public static CharSequence[] getTextArray(TypedArray array, int index, int fallbackIndex)
  {
    CharSequence[] values = array.getTextArray(index);
    if (values == null) {
      values = array.getTextArray(fallbackIndex);
    }
    return values;
  }
}
