/*
 * Binds an image reply row: the image view shows the cached copy of the item's imageUrl through
 * the adapter's imageLoader. A tap opens that image with ReplyAdapter.openImage. initViews must
 * run before bind or onClick.
 */
package app.feedback.ui;

import model.ReplyItem;
import util.FileUtils;
import util.ResourceUtils;

import android.view.View;
import android.widget.ImageView;

final class ImageReplyViewHolder extends ReplyViewHolder {
	final ReplyAdapter adapter;
	ImageReplyViewHolder(ReplyAdapter replyAdapter) {
		adapter = replyAdapter;
	}

	@Override
	public final void bind(ReplyItem item) {
		super.bind(item);
		// The loader gets the local cache path derived from the URL, not the URL itself.
		adapter.imageLoader.display(
				FileUtils.getCachePath(adapter.context, item.imageUrl), imageView, ReplyAdapter.getImageOptions(adapter.context));
	}

	ImageView imageView;

	@Override
	public final void initViews(View view) {
		super.initViews(view);
		ResourceUtils.setContext(adapter.context);
		imageView = (ImageView) view.findViewById(ResourceUtils.getId("umeng_fb_reply_image"));
		imageView.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		super.onClick(v);
		if (v == imageView) {
			ReplyAdapter.openImage(adapter, currentItem.imageUrl);
		}
	}
}
