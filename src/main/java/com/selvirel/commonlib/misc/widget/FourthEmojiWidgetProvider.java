/*
 * Subclass bound to the fourth widget kind; it hands the inherited provider logic the shared
 * fourthState.
 */
package com.selvirel.commonlib.misc.widget;

public class FourthEmojiWidgetProvider extends EmojiWidgetProvider {
	@Override
	WidgetState getState() {
		return fourthState;
	}
}
