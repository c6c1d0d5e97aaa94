/*
 * Hands one posted item to the queue's listener, if one is set, then releases a slot for the next
 * dispatch.
 */
package app.emoji;

final class DeliverTask implements Runnable
{
	final TaskQueue owner;
	final Object item;
	
	@Override public final void run()
	{
		if (owner.listener != null) {
			owner.listener.onResult(item);
		}
		
		owner.releaseSlot();
	}
	
	DeliverTask(TaskQueue owner, Object item)
	{
		this.owner = owner;
		this.item = item;
	}
}
