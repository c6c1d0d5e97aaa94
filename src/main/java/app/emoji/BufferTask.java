/*
 * Carries one rendered emoji bitmap together with its cache key, its emoji text and the file path
 * it is written to.
 */
package app.emoji;

import android.graphics.Bitmap;

final class BufferTask
{
	final EmojiBufferProvider owner;
	
	String key;
	Bitmap bitmap;
	
	public BufferTask(EmojiBufferProvider owner, String emoji, String key, Bitmap bitmap, String path)
	{
		this.owner = owner;
		
		this.bitmap = bitmap;
		this.path = path;
		
		this.key = key;
		this.text = emoji;
	}


	String text;
	
	String path;
}
