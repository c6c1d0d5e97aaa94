package billing;

import android.util.Log;

import iab.BillingResult;
import iab.OnSetupFinishedListener;

final class SetupListener implements OnSetupFinishedListener {
	final GoogleIapManager owner;

	SetupListener(GoogleIapManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onSetupFinished(BillingResult result) {
		Log.d("GoogleIapImpl", "Setup finished.");

		// On failure setupComplete stays false, so purchase() keeps refusing and no inventory
		// query runs.
		if (!result.isSuccess()) {
			// Oh noes, there was a problem.
			GoogleIapManager.logError("Problem setting up in-app billing: "
					+ result);
			return;
		}

		// IAB is fully set up. Now, let's get an inventory of stuff we own.
		owner.setupComplete = true;
		Log.d("GoogleIapImpl", "Setup successful. Querying inventory.");
		// An IllegalStateException here is only printed, and setup still counts as complete.
		try {
			owner.helper.queryInventoryAsync(new InventoryQueryListener(owner.helper));
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

}
