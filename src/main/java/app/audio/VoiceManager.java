/*
 * Single entry point for recording and playing voice clips, tying an AudioRecorder, an
 * AudioConverter and the playback thread together. Recording writes <audio dir><name>.raw, and
 * stopRecording hands the name to a PCM-to-WAV conversion. Playback asks the converter for an
 * Opus-to-WAV conversion. Its listener, PlayerFileListener, then creates a PcmPlayer and starts
 * playThread. player and playThread are package fields shared with those helpers.
 */
package app.audio;

import util.FileUtils;
import util.Logger;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class VoiceManager {
	final String logTag = VoiceManager.class.getName();
	private static VoiceManager instance;
	private Context context;
	private boolean recording;
	private String fileName;
	private AudioRecorder recorder;
	private AudioConverter converter;
	PcmPlayer player;
	Thread playThread;

	private VoiceManager(Context context) {
		this.context = context;
		this.recorder = new AudioRecorder();
		this.converter = new AudioConverter(this.context);
		this.converter.setListener(new PlayerFileListener(this));
	}

	/**
	 * The first context wins; later calls ignore their argument.
	 */
	public static VoiceManager getInstance(Context context) {
		if (instance == null) {
			instance = new VoiceManager(context);
		}
		return instance;
	}

	public final boolean isRecording() {
		return this.recording;
	}

	public final boolean startRecording(String name) {
		FileUtils.ensureDir(FileUtils.getAudioDir(this.context));

		this.fileName = name;
		String rawPath = FileUtils.getAudioDir(this.context) + this.fileName
				+ ".raw";
		String wavPath = FileUtils.getAudioDir(this.context)
				+ this.fileName + ".wav";
		this.recording = this.recorder.startRecording(rawPath, wavPath);
		return this.recording;
	}

	/**
	 * Returns the recorder's value, either bufferSize or -1, or returns -1 when no raw file
	 * exists. The conversion gets the bare name, e.g. "a" for <audio dir>a.raw.
	 */
	public final int stopRecording() {
		int length = this.recorder.stopRecording();
		String file = FileUtils.getAudioDir(this.context) + this.fileName
				+ ".raw";
		if (!new File(file).exists()) {
			length = -1;
		} else {
			this.converter.convertPcmToWave(this.fileName, length);
		}
		return length;
	}

	/**
	 * Stops capture without converting anything.
	 */
	public final void stopRecorder() {
		this.recorder.stopRecording();
	}

	public final float getDuration() {
		long seconds = this.recorder.getDuration();
		// Capped at 60, so 75 recorded seconds report 60.0.
		if (seconds <= 60L) {
			return seconds;
		} else {
			return 60.0F;
		}
		
	}

	public final boolean isRecorderRecording() {
		return this.recorder.isAudioRecordActive();
	}

	public final void playRecording(String audioName) {
		if (!TextUtils.isEmpty(audioName)) {
			this.converter.convertOpusToWave(audioName);
		}
	}

	public final void stopPlayback() {
		try {
			if (playThread != null) {
				player.release();
				playThread.interrupt();
				playThread = null;
			}
		} catch (Exception e) {
			Logger.e(logTag, e.getMessage());
		}
	}

	/**
	 * True while a thread reference is held, even after the thread has ended; only stopPlayback
	 * clears it.
	 */
	public final boolean isPlaying() {
		if (playThread == null) {
			return false;
		} else {
			return true;
		}
	}
}
