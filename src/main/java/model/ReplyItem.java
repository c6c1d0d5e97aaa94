/*
 * Holds one immutable reply, whose fields are fixed at construction. The type constant decides
 * which of the text, address and duration fields a row reads.
 */
package model;

/**
 * One reply of a feedback conversation: a text, an image or a voice clip.
 */
public class ReplyItem {
	/**
	 * The allowed values of type; the other fields are chosen by it.
	 */
	public static final int TEXT = 0;
	public static final int IMAGE = 1;
	public static final int AUDIO = 2;

	public final int type;
	public final String text;
	/** The image's address, or for a voice clip the name of its recording. */
	public final String imageUrl;
	/** The clip's length in seconds. */
	public final float duration;

	public ReplyItem(int type, String text, String imageUrl, float duration) {
		this.type = type;
		this.text = text;
		this.imageUrl = imageUrl;
		this.duration = duration;
	}
}
