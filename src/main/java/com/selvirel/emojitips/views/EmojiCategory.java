/*
 * Serializable page of emojis holding the entry list, icon and label keys, and the number of base
 * entries that gained skin tone variants; the provider caches these in Prefs.
 */
package com.selvirel.emojitips.views;

import java.io.Serializable;
import java.util.ArrayList;

public final class EmojiCategory implements Serializable {
	String iconName = "ic_emoji_recents_activated_holo_dark";
	int variantCount;
	String labelKey = "emoji_category_recents";
	String labelName = "";

	private static final long serialVersionUID = 2L;
	public ArrayList emojis;
	
	
	public EmojiCategory(ArrayList emojis) {
		super();
		this.emojis = emojis;
	}
}
