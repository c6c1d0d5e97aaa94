// Stand-in for the support library's smooth scroller, with its obfuscated names: holds the target
// position that GridLayoutManager.a(eb) scrolls to.
package android.support.v7.widget;

public class eb {
    int target;

    /** Sets the target position. */
    public void b(int position) {
        target = position;
    }
}
