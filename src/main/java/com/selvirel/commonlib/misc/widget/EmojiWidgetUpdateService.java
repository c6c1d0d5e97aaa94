/*
 * Drives the widget animation clock: a runnable on the main looper reschedules itself and
 * broadcasts once per tick, from onCreate until onDestroy removes it.
 */
package com.selvirel.commonlib.misc.widget;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Sends com.selvirel.commonlib.WIDGET_UPDATE to the widget providers every frame interval while it
 * runs; EmojiWidgetProvider stops it when no widget kind is enabled.
 */
public class EmojiWidgetUpdateService extends Service {
	/**
	 * Milliseconds between ticks: 100 gives ten broadcasts a second.
	 */
	static final long FRAME_INTERVAL = 100;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// setPackage limits the broadcast to receivers inside this app.
			sendBroadcast(new Intent("com.selvirel.commonlib.WIDGET_UPDATE").setPackage(getPackageName()));
			handler.postDelayed(this, FRAME_INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		handler.post(tick);
	}

	@Override
	public void onDestroy() {
		// Without removing the pending tick, the loop would keep broadcasting after the service is
		// destroyed.
		handler.removeCallbacks(tick);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service only runs when started.
		return null;
	}
}
