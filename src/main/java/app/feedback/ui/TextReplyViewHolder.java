/*
 * Binds a text reply row: initViews finds the text view by an id from ViewIds for the adapter's
 * context, and bind shows the item's text after the shared binding. initViews must run before
 * bind.
 */
package app.feedback.ui;

import model.ReplyItem;
import res.ViewIds;

import android.view.View;
import android.widget.TextView;

final class TextReplyViewHolder extends ReplyViewHolder {
	final ReplyAdapter adapter;
	TextReplyViewHolder(ReplyAdapter replyAdapter) {
		adapter = replyAdapter;
	}

	@Override
	public final void bind(ReplyItem item) {
		super.bind(item);
		textView.setText(item.text);
	}

	TextView textView;

	@Override
	public final void initViews(View view) {
		super.initViews(view);
		textView = (TextView) view.findViewById(ViewIds.getTextId(adapter.context));
	}
}
