/*
 * Holds one emoji, where code is the decoded string, text is the comma-separated hex it came from,
 * and children are its skin tone variants. In the provider, useCount stores a drawable resource id
 * and parentEntry stores the variant to draw. equals and hashCode use only code.
 */
package com.selvirel.emojitips.views;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public final class EmojiEntry implements Serializable {

	private static final long serialVersionUID = 2L;
	public String code;
	public String text;
	public int useCount;
	public EmojiEntry parentEntry;

	public List children;

	public EmojiEntry(String code, String text) {
		this.useCount = 0;
		this.code = code;
		this.text = text;
	}

	public final void addChild(EmojiEntry entry) {
		if (children == null) {
			children = new LinkedList();
			// The first child makes the base itself the default variant until a matching skin
			// suffix replaces it.
			parentEntry =this;
		}
		children.add(entry);
	}

	public final boolean hasChildren() {
		return children != null;
	}

	@Override
	public final boolean equals(Object o) {
        boolean result = false;
        if (o instanceof EmojiEntry) {
            EmojiEntry other = (EmojiEntry) o;
            result = TextUtils.equals(code, other.code);
        }

        return result;
	}

	@Override
	public final int hashCode() {
		return code == null ? 0 : code.hashCode();
	}
}
