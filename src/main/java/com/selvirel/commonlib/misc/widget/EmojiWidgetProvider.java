/*
 * Drives animated home-screen emoji widgets, where each concrete subclass supplies one shared
 * WidgetState through getState. Broadcasts with the action "com.selvirel.commonlib.WIDGET_UPDATE"
 * advance that state's frame and redraw every widget instance of the subclass. Every other
 * broadcast except the disabled one starts EmojiWidgetUpdateService, and the static serviceRunning
 * flag makes repeat starts do nothing. onDisabled stops the service once none of the four states
 * in widgetStates is enabled. Each redraw shows the image resource baseIconId plus the frame
 * index, so a state's frames must be consecutive resource ids.
 */
package com.selvirel.commonlib.misc.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.selvirel.commonlib.WidgetIcons;
import com.selvirel.commonlib.WidgetIds;
import com.selvirel.commonlib.WidgetLayouts;

import java.util.LinkedList;

public abstract class EmojiWidgetProvider extends AppWidgetProvider {
	
	/**
	 * Shared by every subclass in the process. It is set by the first start and cleared only when
	 * onDisabled finds no enabled state, so later onEnabled, onUpdate or onReceive calls do not
	 * start the service again.
	 */
	static boolean serviceRunning = false;
	
	private static void startUpdateService(Context context) {
		if (!serviceRunning) {
			serviceRunning = true;
			context.startService(new Intent(context, EmojiWidgetUpdateService.class));
		}
	}

	static WidgetState firstState = new WidgetState(WidgetIcons.firstFrames, 2);
	static WidgetState secondState = new WidgetState(WidgetIcons.secondFrames, 4);
	static WidgetState thirdState = new WidgetState(WidgetIcons.thirdFrames, 4);
	static WidgetState fourthState = new WidgetState(WidgetIcons.fourthFrames, 4);
	
	/**
	 * Raw list of the four states above. It is read only by onDisabled to count enabled states, so
	 * a new state must be added here or it will not keep the service alive.
	 */
	static LinkedList widgetStates = new LinkedList();
	
	static {
		widgetStates.add(firstState);
		widgetStates.add(secondState);
		widgetStates.add(thirdState);
		widgetStates.add(fourthState);
	}

	/**
	 * The returned state's enabled, animating, frameIndex, frameCount, lastChangeTime and
	 * baseIconId fields drive every redraw for this subclass.
	 */
	abstract WidgetState getState();

	@Override
	public void onDisabled(Context context) {
		Log.d("EmojiWidgetProvider", "onDisabled");
		// Cleared before the count below, so the state being disabled is not counted as still
		// enabled.
		getState().enabled = false;
		
		super.onDisabled(context);
		int enableCount = 0;
		for (Object state : widgetStates) {
			enableCount += ((WidgetState) state).enabled ? 1 : 0;
		}
		// For example, with the second state still enabled the count is 1 and the service keeps
		// running.
		if (enableCount == 0) {
			// No any widget, stop update!
			serviceRunning = false;
			context.stopService(new Intent(context, EmojiWidgetUpdateService.class));
		}
	}

	@Override
	public void onEnabled(Context context) {
		Log.d("EmojiWidgetProvider", "onEnabled");
		getState().enabled = true;

		super.onEnabled(context);
		startUpdateService(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();

		if (!TextUtils.equals(AppWidgetManager.ACTION_APPWIDGET_DISABLED, action)) {
			// Start update service
			startUpdateService(context);
		}

		if (TextUtils.equals("com.selvirel.commonlib.WIDGET_UPDATE", action)) {

			// Built from the runtime subclass name, so only widget instances of this subclass are
			// redrawn.
			ComponentName componentName = new ComponentName(context.getPackageName(), this.getClass().getName());
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

			if (getState().animating) {
				getState().frameIndex++;
			}

			// Worked case with frameCount 4: while animating, frameIndex goes 2 to 3 and 3 % 4 is
			// 3, the last frame, so the time is stored and animating stops. Ticks within 150 ms
			// keep showing frame 3. The first tick after that restarts the animation and still
			// draws frame 3, and the next tick increments -1 to 0.
			int frameIndex = getState().frameIndex % getState().frameCount;

			// If animating now, and this is the last frame, stop!
			if (getState().animating) {

				// Last frame!
				if (frameIndex == getState().frameCount - 1) {
					getState().lastChangeTime = System.currentTimeMillis();
					getState().animating = false;
				}
			} else if (!getState().animating) {
				// When we are not animating, restart the animation once the pause is over
				if (System.currentTimeMillis() - getState().lastChangeTime > 150) {
					getState().animating = true;
					// Set to -1 so the next tick's increment yields frame 0. The local frameIndex
					// already computed for this tick is left unchanged.
					getState().frameIndex = -1;
				} else {
					// Still showing last emoji state frame
					frameIndex = getState().frameCount - 1;
				}
			}

			// Each instance of this provider gets the same frame, so all of them animate in step.
			if (appWidgetIds != null) {
				for (int appWidgetId : appWidgetIds) {
					updateWidget(context, appWidgetManager, appWidgetId, frameIndex);
				}
			}
		} else {
			Log.d("EmojiWidgetProvider", "intent.getAction()=" + action);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		startUpdateService(context);

		// Draws frame 0 for each id in order, and stops at the first id whose provider info is
		// null, so ids after it are left undrawn in this call.
		int N = appWidgetIds.length;

		for (int i = 0; i < N; ++i) {
			// Get the widget ID for this instance.
			int widgetId = appWidgetIds[i];

			AppWidgetProviderInfo providerInfo = appWidgetManager.getAppWidgetInfo(widgetId);
			if (context != null && providerInfo != null) {
				updateWidget(context, appWidgetManager, widgetId, 0);
			} else {
				// break if the info returned is null
				break;
			}
		}
	}

	/**
	 * Rebuilds the whole RemoteViews each call: the frame image, plus a click intent that opens
	 * this package's launch activity.
	 */
	private void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId, int frameIndex) {
		RemoteViews views = new RemoteViews(context.getPackageName(), WidgetLayouts.emojiWidget);

		// Frame n is the resource id baseIconId + n, which relies on the frames being declared
		// consecutively.
		views.setImageViewResource(WidgetIds.emojiImage, getState().baseIconId + frameIndex);

		// When user clicks on widget, open the app's launch activity
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Started from outside an activity, so a new task is needed.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Bind the click intent for the icon to the app.

		PendingIntent pending = PendingIntent.getActivity(context, getResultCode(), intent, 0);
		// The pending intent's request code comes from the receiver's current result code.
		views.setOnClickPendingIntent(WidgetIds.emojiImage, pending);

		appWidgetManager.updateAppWidget(widgetId, views);
	}

}
