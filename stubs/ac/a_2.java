// Stand-in for the support library's fragment start helper: starts an activity for a result that
// arrives with request code 2, with transition options.
package ac;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public final class a_2 {
    public static void a(Fragment fragment, Intent intent, Bundle options) {
        fragment.startActivityForResult(intent, 2, options);
    }
}
