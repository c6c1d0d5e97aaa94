/*
 * Each message moves one queued task to the executor and then takes a slot permit. With two
 * permits, the looper blocks on the third message until a DeliverTask releases one, which limits
 * how far dispatch runs ahead.
 */
package app.emoji;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler
{
	final LooperThread looperThread; 
	
	@Override public final void handleMessage(Message msg)
	{
		Runnable task = looperThread.owner.dequeue();
		
		if (task != null) {
			looperThread.owner.executor.execute(task);
		}
		
		try {
			looperThread.owner.slots.acquire();
		}
		catch (InterruptedException e) {}
	}
	
	MessageHandler(LooperThread looperThread)
	{
		super();
		this.looperThread = looperThread;
	}
}
