/*
 * Subclass bound to the first widget kind; it hands the inherited provider logic the shared
 * firstState.
 */
package com.selvirel.commonlib.misc.widget;

public class FirstEmojiWidgetProvider extends EmojiWidgetProvider {
	@Override
	WidgetState getState() {
		return firstState;
	}
}
