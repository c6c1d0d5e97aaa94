/*
 * Subclass bound to the second widget kind; it hands the inherited provider logic the shared
 * secondState.
 */
package com.selvirel.commonlib.misc.widget;

public class SecondEmojiWidgetProvider extends EmojiWidgetProvider {
	@Override
	WidgetState getState() {
		return secondState;
	}
}
