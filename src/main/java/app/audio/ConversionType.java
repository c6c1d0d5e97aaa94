/*
 * Names the three conversions a ConvertTask can be asked to run.
 */
package app.audio;

enum ConversionType {
	PCM_TO_WAVE, WAVE_TO_OPUS, OPUS_TO_WAVE;
}
