/*
 * Exposes the application's generated drawable ids under stable names in this package; each value
 * is a single starting frame, not the whole animation.
 */
package com.selvirel.commonlib;

import com.hi.emojikeyboard.R;

/** Frame 0 of each widget kind; its other frames follow with consecutive ids (public.xml). */
public final class WidgetIcons {
	public static final int firstFrames = R.drawable.first_frames_0;
	public static final int secondFrames = R.drawable.second_frames_0;
	public static final int thirdFrames = R.drawable.third_frames_0;
	public static final int fourthFrames = R.drawable.fourth_frames_0;
}
