/*
 * Receives the path of a file that a conversion has produced.
 */
package app.audio;

public interface FileReadyListener {
	void onFileReady(String path);
}
