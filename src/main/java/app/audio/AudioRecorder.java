/*
 * Records 16 kHz mono 16-bit microphone audio to a raw file on a background RecordRunnable thread.
 * startRecording stores the output path in a static field, sizes the buffer and starts the thread.
 * The thread writes bufferSize chunks while recording is true and adds each chunk to
 * bytesRecorded. stopRecording clears that flag and releases the AudioRecord; both methods lock
 * the instance.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioRecorder {
	private static String wavPath;
	private final String logTag = AudioRecorder.class.getName();
	static String outputPath;
	AudioRecord audioRecord;
	int bufferSize;
	long bytesRecorded;
	boolean recording;

	public AudioRecorder() {
		bufferSize = 0;
		this.recording = false;
	}

	/**
	 * Returns bufferSize, not a byte count, once the record is gone or has been released here.
	 * RecordRunnable also calls this after its loop ends.
	 */
	protected final synchronized int stopRecording() {
		int length;
		this.recording = false;
		if (this.audioRecord == null) {
			length = this.bufferSize;
		} else {
			// An already stopped record returns -1 and is left in place.
			if (AudioRecord.RECORDSTATE_STOPPED == this.audioRecord
					.getRecordingState()) {
				length = -1;
			} else {
				this.audioRecord.stop();
				this.audioRecord.release();
				this.audioRecord = null;
				length = this.bufferSize;
			}
		}
		return length;
	}

	protected final synchronized boolean startRecording(
			String rawPath, String wavFile) {
		int sampleRate = 16000;
		int channelConfig = AudioFormat.CHANNEL_IN_MONO;
		int format = AudioFormat.ENCODING_PCM_16BIT;
		outputPath = rawPath;
		wavPath = wavFile;
		// getMinBufferSize reports failure as a negative code, which stays negative when doubled
		// and makes the start fail. A minimum of 1280 gives a 2560-byte buffer.
		this.bufferSize = 2 * AudioRecord.getMinBufferSize(sampleRate,
				channelConfig, format);
		boolean success = false;
		if (this.bufferSize < 0) {
			success = false;
		} else {
			this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
					sampleRate, channelConfig, format, bufferSize);
			if (this.audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				success = false;
			} else {
				success = true;
			}
		}
		if (success) {
			this.recording = true;
			this.bytesRecorded = 0L;
			new Thread(new RecordRunnable(this)).start();
		}
		return success;
	}

	/**
	 * False without a record; stopRecording sets it to null.
	 */
	protected final boolean isAudioRecordActive() {
		return audioRecord != null && audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED;
	}

	public final long getDuration() {

		// Whole seconds at 32000 bytes per second, truncated: 96000 bytes give 3, and 95999 give
		// 2.
		return this.bytesRecorded / 16000L / 2L;
	}
}
