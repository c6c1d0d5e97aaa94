/*
 * Holds one emoji image as a file path, a bitmap drawable or a resource id; EmojiViewHolder tries
 * the path, then the drawable, then the id.
 */
package com.selvirel.emojitips.views;

import android.graphics.drawable.BitmapDrawable;

public final class DrawableSlot {
	public String filePath;
	public BitmapDrawable drawable;
	public int resourceId;

	public final void clear() {
		filePath = null;
		resourceId = 0;
		drawable = null;
	}

}
