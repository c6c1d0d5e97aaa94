/*
 * Finishes each written emoji buffer by saving the task's bitmap as a PNG and removing its key
 * from the provider's cache and pending set. If that key is the emoji a view was waiting for, it
 * fires the provider's finish listener. When the provider is idle and no keys remain pending, it
 * logs the timing, saves the current font state, and empties the pool and the cache. Otherwise the
 * removed bitmap goes back into the width-keyed pool for a later render to reuse.
 */
package app.emoji;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.selvirel.commonlib.Prefs;
import com.selvirel.emojitips.views.OnFinishListener;

import java.util.LinkedList;
import java.util.List;

final class BufferCallback implements ResultListener
{
	final EmojiBufferProvider provider;
	
	@Override
	public final void onResult(Object object)
	{
		BufferTask task = (BufferTask) object;
		
		if (task != null) {
			EmojiBufferProvider.saveBitmap(task.bitmap, task.path);
			
			Bitmap removed = null;
			
			if (provider.bitmapCache != null) {
				synchronized (provider.bitmapCache) {
					removed = (Bitmap)provider.bitmapCache.remove(task.key);
				}
			}
			
			int size;
			
			synchronized (provider.pendingKeys) {
				provider.pendingKeys.remove(task.key);
				
				// Read under the lock so the completion check below uses the count right after
				// this removal.
				size = provider.pendingKeys.size();
			}

			if (TextUtils.equals(task.key, provider.pendingEmoji)) {
				OnFinishListener listener = provider.callback;
				
				if (listener != null) {
					listener.onFinish();
					// The pending emoji is cleared only when a listener was there to be told.
					provider.pendingEmoji = null;
				}
			}
			
			// idle is false while redraw is still queuing, so a pending set that empties mid-run
			// does not end the run.
			if (provider.idle && (size == 0)) {
				Log.d("EmojiStandardSystem", "use time=" + (System.currentTimeMillis() - provider.startTime) / 1000.0F + ", mShotBufferCount=" + provider.reusedCount);

				if ((provider.context != null) && (provider.fontState != null)) {
					Prefs.putObject("emoji_fonts_last_state", provider.context, provider.fontState);
				}
				
				provider.clearBufferPool();
				provider.clearBitmapCache();
			}
			else if (removed != null) {
				// Return the bitmap to the pool of buffers with the same width.
				synchronized (provider.bufferPool) {
					List bufferQueue = (List)provider.bufferPool.get(removed.getWidth());
							
					if (bufferQueue == null) {
						bufferQueue = new LinkedList();
						provider.bufferPool.put(removed.getWidth(), bufferQueue);
					}
						
					bufferQueue.add(removed);
				}
			}
		}
	}
	
	BufferCallback(EmojiBufferProvider provider)
	{
		this.provider = provider;
	}
}
