// Stand-in for the support library's shared-view pair: a view of this screen and the id of the
// view of the started screen that it turns into.
package i;

import android.view.View;

public final class n_2 {
    final View view;
    final int id;

    public n_2(View view, int id) {
        this.view = view;
        this.id = id;
    }

    /** The transition name both views carry: the entry name of the id. */
    public final android.util.Pair pair() {
        return android.util.Pair.create(view, view.getResources().getResourceEntryName(id));
    }
}
