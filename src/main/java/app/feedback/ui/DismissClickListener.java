/*
 * Closes the adapter's dialog when the view it listens to is clicked.
 */
package app.feedback.ui;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final ReplyAdapter adapter;

	DismissClickListener(ReplyAdapter replyAdapter) {
		adapter = replyAdapter;
	}

	@Override
	public final void onClick(View v) {
		adapter.dialog.dismiss();
	}
}
