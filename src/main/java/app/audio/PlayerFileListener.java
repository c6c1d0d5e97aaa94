package app.audio;

import java.io.File;

/**
 * Starts playback once a converted file exists; missing paths are ignored.
 */
final class PlayerFileListener implements FileReadyListener {
	final VoiceManager manager;

	PlayerFileListener(VoiceManager voiceManager) {
		manager = voiceManager;
	}

	@Override
	public final void onFileReady(String path) {
		File file = new File(path);
		if (file.exists())
			try {
				manager.player = new PcmPlayer(path);
				// A new thread is created when none is held or the held one has ended.
				if (manager.playThread == null || !manager.playThread.isAlive())
					manager.playThread = new Thread(new PlaybackRunnable(manager));
				manager.playThread.start();
			} catch (Exception e) {
				util.Logger.e(manager.logTag, e.getMessage());
			}
	}
}
