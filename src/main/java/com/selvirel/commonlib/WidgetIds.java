/*
 * Re-exports the generated view id of the widget's emoji image under this package.
 */
package com.selvirel.commonlib;

import com.hi.emojikeyboard.R;

public final class WidgetIds {
	public static final int emojiImage = R.id.emojiImage;
}
