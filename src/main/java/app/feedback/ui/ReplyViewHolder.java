/*
 * ReplyAdapter calls initViews once per inflated row and bind on every getView; the base initViews
 * and onClick do nothing.
 */
package app.feedback.ui;

import model.ReplyItem;

import android.view.View;

/**
 * Base of the reply row holders: keeps the reply bound last; the rows find their views in
 * initViews and handle their own taps.
 */
abstract class ReplyViewHolder implements View.OnClickListener {
	ReplyItem currentItem;

	public void bind(ReplyItem item) {
		currentItem = item;
	}

	public void initViews(View view) {
	}

	@Override
	public void onClick(View v) {
	}
}
