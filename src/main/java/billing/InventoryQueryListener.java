/*
 * Applies the result of an inventory query to the app's paid flags. On success it sets
 * AppConfig.fontLitePaid, and AppConfig.litePaid unless litePaidForced pins it, from the owned
 * purchases. It then copies both flags into preferences while the helper is still alive. A failed
 * query returns early and leaves the flags and preferences as they were.
 */
package billing;

import android.util.Log;

import com.hi.emojikeyboard.AppConfig;
import com.selvirel.commonlib.PrefUtils;

import java.util.List;

import iab.BillingHelper;
import iab.BillingResult;
import iab.Inventory;
import iab.OnInventoryQueryListener;

public final class InventoryQueryListener implements OnInventoryQueryListener {
	BillingHelper helper;

	public InventoryQueryListener(
			BillingHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onQueryInventoryFinished(BillingResult result,
			Inventory inventory) {
		Log.d("GoogleIapImpl", "Query inventory finished.");

		// Is it a failure?
		if (result.isFailure()) {
			Log.d("GoogleIapImpl", "Failed to query inventory: " + result);

			return;
		}

		List<String> ownedSkus = inventory.getAllOwnedSkus();
		Log.d("GoogleIapImpl", "Query inventory was successful."
				+ ownedSkus.size());
		for (String sku : ownedSkus) {
		}

		// When litePaidForced is set, the inventory must not overwrite litePaid; the preference
		// write below still mirrors whatever litePaid currently holds.
		if (!AppConfig.litePaidForced) {
			AppConfig.litePaid = inventory.hasPurchase("com.hi.emojikeyboard.lite.paid");
		}
		AppConfig.fontLitePaid = inventory.hasPurchase("emoji.font.lite.paid");

		// Store the owned state in the preferences if it changed
		if (!helper.isDisposed()) {
			if (AppConfig.litePaid != PrefUtils.getBoolean(helper.getContext(),
					"com.hi.emojikeyboard.lite.paid")) {
					 PrefUtils.putBoolean(helper.getContext(),
							"com.hi.emojikeyboard.lite.paid", AppConfig.litePaid);
			}
			if (AppConfig.fontLitePaid != PrefUtils.getBoolean(helper.getContext(),
					"emoji.font.lite.paid")) {
					 PrefUtils.putBoolean(helper.getContext(), "emoji.font.lite.paid",
							 AppConfig.fontLitePaid);
			}
			Log.d("GoogleIapImpl", "LITE_PAID=" + AppConfig.litePaid);
			Log.d("GoogleIapImpl",
					"Initial inventory query finished; enabling main UI.");
		}

	}
}
