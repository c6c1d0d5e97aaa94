/*
 * Re-exports the generated layout id of the emoji widget under this package.
 */
package com.selvirel.commonlib;

import com.hi.emojikeyboard.R;

public final class WidgetLayouts {
	public static final int emojiWidget = R.layout.emoji_widget;
}
