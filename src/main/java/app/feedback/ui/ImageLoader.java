/*
 * Decodes on the calling thread; an undecodable file gives null, which clears the view's image.
 */
package app.feedback.ui;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

/** Shows an image file in a view, decoded with the given options (null for full size). */
final class ImageLoader {
	void display(String path, ImageView view, BitmapFactory.Options options) {
		view.setImageBitmap(BitmapFactory.decodeFile(path, options));
	}
}
