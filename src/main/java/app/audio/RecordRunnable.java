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
		if (this.recorder.audioRecord != null) {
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
			this.recorder.audioRecord.startRecording();
			while (this.recorder.recording
					&& AudioRecord.ERROR_INVALID_OPERATION != this.recorder.audioRecord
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
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
