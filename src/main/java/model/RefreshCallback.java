/*
 * Holds one callback that a conversation's replies run when they change, so a listener can redraw.
 */
package model;

/** Told when the replies of a conversation change. */
public interface RefreshCallback {
	void onRefresh();
}
