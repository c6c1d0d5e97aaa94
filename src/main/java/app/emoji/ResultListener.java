/*
 * A callback with one method, taking the item as a plain Object.
 */
package app.emoji;

/**
 * Receives each item that TaskQueue delivers, on one of its pool threads.
 */
public interface ResultListener
{
	void onResult(Object item);
}
