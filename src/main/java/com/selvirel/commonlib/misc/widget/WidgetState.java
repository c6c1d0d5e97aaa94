/*
 * One mutable record per widget kind, so all widgets of that kind step through frames together;
 * only baseIconId and frameCount are fixed at construction.
 */
package com.selvirel.commonlib.misc.widget;

/** The animation state that all widgets of one kind share. */
class WidgetState {
	boolean enabled;
	boolean animating;
	int frameIndex;
	final int frameCount;
	long lastChangeTime;
	final int baseIconId;

	WidgetState(int baseIconId, int frameCount) {
		this.baseIconId = baseIconId;
		this.frameCount = frameCount;
	}
}
