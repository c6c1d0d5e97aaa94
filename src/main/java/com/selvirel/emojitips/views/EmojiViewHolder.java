package com.selvirel.emojitips.views;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Ties one cell's label and icon to its page and item position in the owning panel.
 */
final class EmojiViewHolder {
	final EmojiPanel owner;
	float offsetX;
	float offsetY;
	public int pageIndex;
	public int itemIndex;
	TextView label;
	ImageView icon;
	
	EmojiViewHolder(EmojiPanel panel) {
		owner = panel;
	}
	
}
