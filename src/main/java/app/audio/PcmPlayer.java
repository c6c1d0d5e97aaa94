/*
 * Plays a 16 kHz mono 16-bit WAV file through a streaming AudioTrack, skipping its header. When
 * the whole file has been written it posts what = 0 to ReplyAdapter's handler. play blocks until
 * then, so it is run from PlaybackRunnable. release frees the track and does nothing on a second
 * call.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Message;
import android.util.Log;

import app.feedback.ui.ReplyAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

class PcmPlayer {
	private AudioTrack audioTrack;
	private final String logTag = PcmPlayer.class.getName();
	private String filePath;

	public PcmPlayer(String filePath) {
		this.filePath = filePath;
	}

	protected final void play() {
		File file = new File(this.filePath);
		int frequency = 16000;
		int channelConfiguration = AudioFormat.CHANNEL_OUT_MONO;
		int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
		// The read chunk is the minimum buffer size, and the track gets twice that.
		int length = AudioTrack.getMinBufferSize(frequency,
				channelConfiguration, audioEncoding);
		byte[] audiodata = new byte[length];
		this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, frequency,
				channelConfiguration, audioEncoding, 2 * length,
				AudioTrack.MODE_STREAM);
		try (InputStream is = new FileInputStream(file)) {
			audioTrack.play();
			// the 44-byte WAV header is read and dropped
			is.read(audiodata, 0, 44);
			int read;
			while ((read = is.read(audiodata)) != -1) {
				audioTrack.write(audiodata, 0, read);
			}
			Message msg = new Message();
			msg.what = 0;
			ReplyAdapter.getHandler().sendMessage(msg);
		} catch (Throwable t) {
			Log.d(logTag, "Playback Failed");
		}
	}

	protected final void release() {
		if (this.audioTrack != null) {
			this.audioTrack.release();
			this.audioTrack = null;
		}
	}
}
