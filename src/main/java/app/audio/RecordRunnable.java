package app.audio;

import android.media.AudioRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Copies microphone buffers to the raw file until recording stops or a read or write fails.
 */
final class RecordRunnable implements Runnable {
	final AudioRecorder recorder;

	RecordRunnable(AudioRecorder audioRecorder) {
		this.recorder = audioRecorder;
	}

	@Override
	public final void run() {
		// Held here, so that a stop on another thread can't null it under the loop.
		AudioRecord record = this.recorder.audioRecord;
		if (record != null) {
			byte[] bytes = new byte[this.recorder.bufferSize];
			File file = null;
			FileOutputStream os = null;
			try {
				file = new File(AudioRecorder.outputPath);
				// An existing file is deleted, so each recording starts empty.
				if (file.exists()) {
					file.delete();
				}
				os = new FileOutputStream(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
			record.startRecording();
			// A file that could not be opened ends the recording at once.
			while (os != null && this.recorder.recording
					&& AudioRecord.ERROR_INVALID_OPERATION != record
							.read(bytes, 0, this.recorder.bufferSize)) {
				try {
					os.write(bytes);
					// Counts a full buffer per read, so the duration grows in buffer-sized steps.
					this.recorder.bytesRecorded += this.recorder.bufferSize;
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
			}
			// Releases the record even when the loop ended on an error.
			this.recorder.stopRecording();
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
