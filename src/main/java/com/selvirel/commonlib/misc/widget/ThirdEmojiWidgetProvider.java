/*
 * Subclass bound to the third widget kind; it hands the inherited provider logic the shared
 * thirdState.
 */
package com.selvirel.commonlib.misc.widget;

public class ThirdEmojiWidgetProvider extends EmojiWidgetProvider {
	@Override
	WidgetState getState() {
		return thirdState;
	}
}
