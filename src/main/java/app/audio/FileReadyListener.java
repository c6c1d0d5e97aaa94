package app.audio;

/**
 * Called with the path of a converted file once it has been written.
 */
public abstract interface FileReadyListener {
	public abstract void onFileReady(String path);
}
