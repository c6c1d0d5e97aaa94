/*
 * Snapshot of emoji font file sizes, font config text and text color, kept in Prefs to detect
 * changes.
 */
package app.emoji;

import java.io.Serializable;

public final class FontState implements Serializable
{
	private static final long serialVersionUID = 2L;
	
	public long emojiFileSize = 0L;
	
	public long notoFileSize = 0;
	
	public String fontConfig = null;
	public int color = 0;
}
