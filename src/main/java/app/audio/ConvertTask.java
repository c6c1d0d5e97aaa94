/*
 * A name maps to files by extension: "clip1" gives the audio folder plus clip1.raw, clip1.wav and
 * clip1.opus. The steps chain. After the header is written, onPostExecute hands the same name to
 * convertWaveToOpus. After encoding, the result code goes to handleConversionResult. After
 * decoding, the listener gets the WAV path.
 */
package app.audio;

import util.FileUtils;

import android.os.AsyncTask;

/**
 * One conversion of a recording, given by its name in the audio folder: raw PCM to WAV, WAV to
 * Opus, or Opus back to WAV for playback. The work runs in the background and its result is
 * handed on from the main thread.
 */
final class ConvertTask extends AsyncTask<Void, Void, Integer> {
	private final AudioConverter converter;
	private final String name;
	private final String path;
	private final int bufferSize;
	private final ConversionType type;

	ConvertTask(AudioConverter converter, String name, int bufferSize, ConversionType type) {
		this.converter = converter;
		this.name = name;
		this.path = FileUtils.getAudioDir(converter.context) + name;
		this.bufferSize = bufferSize;
		this.type = type;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		switch (type) {
		case PCM_TO_WAVE:
			AudioConverter.writeWavHeader(path + ".raw", path + ".wav", bufferSize);
			// Writing the header always reports 0.
			return 0;
		case WAVE_TO_OPUS:
			return converter.encodeFile(path + ".wav", path + ".opus");
		default:
			// Every type other than the two above decodes, and its result is ignored in
			// onPostExecute.
			return converter.convertAfterDelay(path + ".opus", path + ".wav");
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		switch (type) {
		case PCM_TO_WAVE:
			AudioConverter.convertWaveToOpus(converter, name);
			break;
		case WAVE_TO_OPUS:
			AudioConverter.handleConversionResult(converter, path + ".wav", path + ".opus", name, result);
			// counts the encodings done; the check above keeps the Opus file once five retries ran
			converter.retryCount++;
			break;
		default:
			AudioConverter.notifyListener(converter, path + ".wav");
		}
	}
}
