/*
 * Plain holder filled in from outside; it keeps a reference to its owning panel and does no work
 * of its own.
 */
package com.selvirel.emojitips.views;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * One tab of the owning panel: its icon, its tip label, the label's string ids and the label text's
 * measured width and height.
 */
final class TabViewHolder {
	final EmojiPanel owner;
	float labelWidth;
	float labelHeight;
	public int labelId;
	public int subLabelId;
	TextView label;
	ImageView icon;
	
	TabViewHolder(EmojiPanel panel) {
		owner = panel;
	}
	
}
