// Stand-in for the support library's RecyclerView scroll listener, with its obfuscated names.
package android.support.v7.widget;

public abstract class du {
    /** The scroll state changed: 0 idle, 1 dragged, 2 settling. */
    public void a(int state) {
    }

    /** The content scrolled by dx, dy pixels. */
    public void a(RecyclerView view, int dx, int dy) {
    }
}
