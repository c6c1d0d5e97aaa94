/*
 * Handles the outcome of a purchase started by GoogleIapManager. Failures are logged and ignored,
 * and purchases of any other SKU change nothing. A successful lite purchase sets
 * AppConfig.litePaid and stores it in preferences. If the manager's context is the purchase
 * activity, it also reports success there.
 */
package billing;

import android.text.TextUtils;
import android.util.Log;

import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.setting.IapActivity;
import com.selvirel.commonlib.PrefUtils;

import iab.BillingResult;
import iab.OnPurchaseFinishedListener;
import iab.Purchase;

final class PurchaseListener implements OnPurchaseFinishedListener {
	final GoogleIapManager owner;

	PurchaseListener(GoogleIapManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onPurchaseFinished(BillingResult result, Purchase purchase) {
		Log.d("GoogleIapImpl", "Purchase finished: " + result
				+ ", purchase: " + purchase);

		if (result.isFailure()) {
			GoogleIapManager.logError("Error purchasing: " + result);

			return;
		}

		purchase.getDeveloperPayload();
		String sku = purchase.getSku();
		
		if (TextUtils.equals("com.hi.emojikeyboard.lite.paid", sku)) {
			boolean lastOne = PrefUtils.getBoolean(owner.context,
					"com.hi.emojikeyboard.lite.paid");
			AppConfig.litePaid = true;
			 PrefUtils.putBoolean(owner.context,
					"com.hi.emojikeyboard.lite.paid", AppConfig.litePaid);

			// The argument is true only when the stored flag was already true before this
			// purchase. For example, a stored false gives lastOne false, which differs from true,
			// so false is passed.
			if (owner.context instanceof IapActivity) {
				((IapActivity) owner.context).showPurchaseSuccess((lastOne != AppConfig.litePaid) ? false
						: true);
			}
		}
	}
}
