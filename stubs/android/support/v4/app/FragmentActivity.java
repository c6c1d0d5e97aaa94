// Stand-in for the support library's FragmentActivity (android.support.v4.app), over the
// framework's Activity, which hosts framework fragments itself.
package android.support.v4.app;

import android.app.Activity;

/**
 * No getSupportFragmentManager here, unlike the support library's class.
 */
public class FragmentActivity extends Activity {
}
