/*
 * Runs the manager's player, read when the thread starts, on that thread. A null player is
 * skipped, and exceptions are logged.
 */
package app.audio;

import util.Logger;

final class PlaybackRunnable implements Runnable {
	final VoiceManager manager;

	PlaybackRunnable(VoiceManager voiceManager) {
		this.manager = voiceManager;
	}

	@Override
	public final void run() {
		try {
			if (this.manager.player != null)
				this.manager.player.play();
		} catch (Exception e) {
			Logger.e(manager.logTag, e.getMessage());
		}
	}
}
