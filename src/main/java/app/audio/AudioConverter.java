/*
 * Converts voice clips between raw PCM, WAV and Opus files, using an OpusTool built from the
 * context. Each public conversion resets retryCount and hands a path and a ConversionType to a
 * ConvertTask, and the static helpers take the converter as an argument. writeWavHeader turns a
 * raw capture into a WAV file and deletes the raw one. handleConversionResult checks an encode by
 * its size ratio, then either reports success or deletes the output and encodes again.
 * notifyListener passes a finished path to the listener set with setListener.
 */
package app.audio;

import util.FileUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.umeng.fb.fragment.FeedbackFragment;
import com.umeng.fb.opus.OpusTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioConverter {
	/**
	 * Compared against maxRetries to stop re-encoding; each public conversion call resets it to 0.
	 */
	int retryCount;
	FileReadyListener listener;
	final String logTag = AudioConverter.class.getName();
	private final int maxRetries = 5;
	private OpusTool opusTool;
	Context context;

	public AudioConverter(Context context) {
		this.context = context;
		this.opusTool = new OpusTool(context);
	}

	static void convertWaveToOpus(AudioConverter converter, String src) {
		new ConvertTask(converter, src, -1,
				ConversionType.WAVE_TO_OPUS).execute();
	}

	/**
	 * A conversionResult of -1, which encodeFile returns when it skips, leaves all files
	 * untouched. The ratio uses integer division. A 360000-byte WAV with a 20000-byte Opus gives
	 * 18 and is accepted. A 10000-byte Opus gives 36, so the Opus file is deleted and encoding
	 * restarts from the pcm path until retryCount reaches maxRetries.
	 */
	static void handleConversionResult(AudioConverter converter, String wave,
			String opus, String pcm, int conversionResult) {
		if (conversionResult != -1) {
			File waveFile = new File(wave);
			File opusFile = new File(opus);
			long waveLength = waveFile.length();
			long opusLength = opusFile.length();
			// an unusually high compression ratio triggers a new encoding attempt
			if ((waveLength / opusLength <= 18L)
					|| (converter.retryCount >= converter.maxRetries)) {
				// Accepted output is signalled as what = 0 to the feedback screen's handler when
				// one exists, and the WAV source is removed either way.
				Message msg = new Message();
				msg.what = 0;
				Handler handler = FeedbackFragment.getHandler();
				if (handler != null) {
					handler.sendMessage(msg);
				}
				FileUtils.deleteFile(wave);
			} else {
				opusFile.delete();
				new ConvertTask(converter, pcm, -1,
						ConversionType.WAVE_TO_OPUS).execute();
			}
		}
	}

	/**
	 * Copies the raw file into wav behind a 44-byte header, in chunks of bufferSize, then deletes
	 * the raw file. Nothing happens if raw does not exist, and I/O errors are only printed.
	 */
	static void writeWavHeader(String raw, String wav, int bufferSize) {
		byte[] bytes = new byte[bufferSize];
		try {
			File rawFile = new File(raw);
			File wavFile = new File(wav);
			if (rawFile.exists()) {
				FileInputStream rawInputStream = new FileInputStream(rawFile);
				FileOutputStream wavOutputStream = new FileOutputStream(wavFile);
				// Sizes come from available() before any read. For example, 32000 data bytes give
				// a dataLen of 32036 and a byteRate of 16000 * 1 * 16 / 8 = 32000, each written
				// lowest byte first.
				int length = rawInputStream.available();
				long dataLen = length + 36;
				long sampleRate = 16000L;
				int bitsPerSample = 16;
				long byteRate = sampleRate * 1 * bitsPerSample / 8;

				// 44-byte RIFF/WAVE header: 16 kHz, mono, 16-bit PCM
				byte[] header = new byte[44];
				header[0] = 82;
				header[1] = 73;
				header[2] = 70;
				header[3] = 70;
				header[4] = ((byte) (dataLen & 255L));
				header[5] = ((byte) (dataLen >> 8 & 255L));
				header[6] = ((byte) (dataLen >> 16 & 255L));
				header[7] = ((byte) (dataLen >> 24 & 255L));
				header[8] = 87;
				header[9] = 65;
				header[10] = 86;
				header[11] = 69;
				header[12] = 102;
				header[13] = 109;
				header[14] = 116;
				header[15] = 32;
				header[16] = 16;
				header[17] = 0;
				header[18] = 0;
				header[19] = 0;
				header[20] = 1;
				header[21] = 0;
				header[22] = 1;
				header[23] = 0;
				header[24] = -128;
				header[25] = 62;
				header[26] = 0;
				header[27] = 0;
				header[28] = ((byte) (byteRate & 255L));
				header[29] = ((byte) (byteRate >> 8 & 255L));
				header[30] = ((byte) (byteRate >> 16 & 255L));
				header[31] = ((byte) (byteRate >> 24 & 255L));
				header[32] = 2;
				header[33] = 0;
				header[34] = 16;
				header[35] = 0;
				header[36] = 100;
				header[37] = 97;
				header[38] = 116;
				header[39] = 97;
				header[40] = ((byte) (length & 255L));
				header[41] = ((byte) (length >> 8 & 255L));
				header[42] = ((byte) (length >> 16 & 255L));
				header[43] = ((byte) (length >> 24 & 255L));
				wavOutputStream.write(header, 0, 44);
				int read;
				while ((read = rawInputStream.read(bytes)) != -1) {
					wavOutputStream.write(bytes, 0, read);
				}
				rawInputStream.close();
				wavOutputStream.close();
				FileUtils.deleteFile(raw);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Waits 300 ms once if src is missing, then decodes whether or not the file has appeared and
	 * returns OpusTool's result. An interrupt is only printed, and the decode still runs.
	 */
	final int convertAfterDelay(String src, String dest) {
		if (!FileUtils.fileExists(src)) {
			try {
				Thread.sleep(300L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return this.opusTool.decode(src, dest);
	}

	static void notifyListener(AudioConverter converter, String dstPath) {
		converter.listener.onFileReady(dstPath);
	}

	/**
	 * Returns -1 without encoding when dstFile already exists; otherwise returns OpusTool's encode
	 * result.
	 */
	public final int encodeFile(String srcFile, String dstFile) {
		int encode = -1;
		File opus = new File(dstFile);
		if (!opus.exists()) {
			encode = opusTool.encode(srcFile, dstFile);
		}
		return encode;
	}

	public final void setListener(FileReadyListener listener) {
		this.listener = listener;
	}

	public final void convertOpusToWave(String src) {
		this.retryCount = 0;
		new ConvertTask(this, src, -1, ConversionType.OPUS_TO_WAVE).execute();
	}

	/**
	 * Unlike convertOpusToWave, passes the recorded length on to the task.
	 */
	public final void convertPcmToWave(String src, int size) {
		this.retryCount = 0;
		new ConvertTask(this, src, size, ConversionType.PCM_TO_WAVE).execute();
	}
}
