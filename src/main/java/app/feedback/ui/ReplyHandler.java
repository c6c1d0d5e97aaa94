/*
 * Handles messages on the thread whose Looper it was created on. What 0, which PcmPlayer sends
 * after playback, stops the adapter's audio and any playback still held. What 1 redraws the list,
 * and other codes are ignored.
 */
package app.feedback.ui;

import android.os.Handler;
import android.os.Message;

final class ReplyHandler extends Handler {
	final ReplyAdapter adapter;

	ReplyHandler(ReplyAdapter replyAdapter) {
		adapter = replyAdapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// playback has finished
		case 0:
			ReplyAdapter.stopAudio(adapter);

			if ((adapter.voiceManager != null)
					&& (adapter.voiceManager.isPlaying())) {
				adapter.voiceManager.stopPlayback();
			}
			break;
		// the list needs to be redrawn
		case 1:
			adapter.notifyDataSetChanged();
			return;
		}
	}

}
