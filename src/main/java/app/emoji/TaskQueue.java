/*
 * Delivers posted items to a listener on a two-thread pool, paced by a single looper thread. post
 * wraps the item in a DeliverTask and appends it to a list, then messages the handler created on
 * LooperThread. Each message dequeues one task, hands it to the executor and takes one of two slot
 * permits, which DeliverTask gives back when done. The handler is created asynchronously, so the
 * first enqueue waits on handlerReady.
 */
package app.emoji;

import android.os.Handler;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public final class TaskQueue
{
	Semaphore handlerReady = new Semaphore(0);
	private Thread workerThread = null;
	ExecutorService executor = null;
	Semaphore slots = null;
	
	Handler handler = null;
	boolean fifo = true;
	
	ResultListener listener = null;
	
	private LinkedList queue = null;
	
	private synchronized void enqueue(Runnable runnable)
	{
		synchronized (queue) {
			queue.add(runnable);
		}
		
		try {
			if (handler == null) {
				// handlerReady is released once, by LooperThread; this method is synchronized, so
				// only the first caller waits here and later callers find handler set.
				handlerReady.acquire();
			}
		}
		catch (InterruptedException e) {}
		
		handler.sendEmptyMessage(0x110);
	}
	
	public TaskQueue()
	{
		workerThread = new LooperThread(this); 
		workerThread.start();
		
		executor = Executors.newFixedThreadPool(2);
		
		queue = new LinkedList();
		slots = new Semaphore(2);
	}
	
	// Takes the oldest task while fifo is set, the newest after setLifo().
	final Runnable dequeue()
	{
		synchronized (queue) {
			try {
				// On an empty list, removeFirst or removeLast throws; the exception is caught and
				// null is returned.
				return fifo ? (Runnable)queue.removeFirst() : (Runnable)queue.removeLast();
			}
			catch (Exception e) {}
			
			return null;
		}
	}
	
	public final void post(Object object)
	{
		enqueue(new DeliverTask(this, object));
	}
	
	public final void setListener(ResultListener listener)
	{
		this.listener = listener;
	}
	
	public final synchronized void cancelAll()
	{
		// Drops undelivered messages and queued tasks; tasks already handed to the executor still
		// run.
		handler.removeCallbacksAndMessages(null);
		
		synchronized (queue) {
			queue.clear();
		}
	}
	
	/**
	 * Nothing here sets fifo back to true.
	 */
	public final void setLifo()
	{
		fifo = false;
	}
	
	protected final void releaseSlot()
	{
		slots.release();
	}
}
