// Stand-in for the support library's activity options builder: the options of a shared-view
// transition, over the framework's ActivityOptions.
package ac;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Bundle;
import android.util.Pair;

import i.n_2;

public final class b_2 {
    private final ActivityOptions options;

    private b_2(ActivityOptions options) {
        this.options = options;
    }

    public static b_2 a(Activity activity, n_2[] views) {
        Pair[] pairs = new Pair[views.length];
        for (int i = 0; i < views.length; i++) {
            pairs[i] = views[i].pair();
        }
        return new b_2(ActivityOptions.makeSceneTransitionAnimation(activity, pairs));
    }

    /** The options as a bundle for startActivity. */
    public final Bundle a() {
        return options.toBundle();
    }
}
