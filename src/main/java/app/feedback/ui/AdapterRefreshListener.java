/*
 * Redraws the adapter's list each time the refresh callback fires.
 */
package app.feedback.ui;

import model.RefreshCallback;

final class AdapterRefreshListener implements RefreshCallback {
	final ReplyAdapter adapter;

	AdapterRefreshListener(ReplyAdapter replyAdapter) {
		adapter = replyAdapter;
	}

	@Override
	public final void onRefresh() {
		adapter.notifyDataSetChanged();
	}

}
