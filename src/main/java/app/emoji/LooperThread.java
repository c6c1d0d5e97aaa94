/*
 * Creates the queue's handler on this thread's own looper and releases handlerReady so enqueue can
 * send messages, then loops.
 */
package app.emoji;

import android.os.Looper;

final class LooperThread extends Thread
{
	final TaskQueue owner;
	
	@Override public final void run()
	{
		Looper.prepare();
		
		owner.handler = new MessageHandler(this);
		owner.handlerReady.release();
		
		Looper.loop();
	}
	
	LooperThread(TaskQueue owner)
	{
		super();
		this.owner = owner;
	}
}
