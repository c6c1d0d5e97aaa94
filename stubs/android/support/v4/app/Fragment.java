// Stand-in for the support library's Fragment (android.support.v4.app), over the framework's
// android.app.Fragment, which has all the members its callers use under the same names.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {

    /** Hides the framework's Fragment.InstantiationException, so that subclasses mean java.lang's. */
    private static final class InstantiationException {
    }
}
