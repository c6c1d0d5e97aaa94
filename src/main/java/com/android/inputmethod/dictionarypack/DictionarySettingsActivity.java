/*
 * DictionarySettingsFragment becomes the whole content, added only on a first start, since after
 * recreation the fragment manager restores the one already there.
 */
package com.android.inputmethod.dictionarypack;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** Shows the dictionary list screen. */
public final class DictionarySettingsActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new DictionarySettingsFragment()).commit();
    }
}
