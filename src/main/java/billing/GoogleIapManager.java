/*
 * Sets up in-app billing for an activity and launches purchases once setup has succeeded. The
 * constructor creates the helper and starts asynchronous setup; SetupListener then sets
 * setupComplete and queries inventory, whose results reach AppConfig and preferences through
 * InventoryQueryListener. Purchase results go to PurchaseListener, which reads this manager's
 * context. After dispose both helper and context are null, so purchase must not be called again.
 */
package billing;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.hi.emojikeyboard.AppConfig;

import iab.BillingHelper;
import iab.OnConsumeFinishedListener;
import iab.OnPurchaseFinishedListener;

public final class GoogleIapManager {
	Activity context;
	BillingHelper helper;
	boolean emojiEnabled = false;
	@SuppressWarnings("unused")
	boolean liteChecked = false;
	boolean setupComplete = false;
	
	OnPurchaseFinishedListener purchaseListener = new PurchaseListener(this);
	OnConsumeFinishedListener consumeListener = new ConsumeListener(this);

	public GoogleIapManager(Activity activity) {
		context = activity;
		String base64EncodedPublicKey = AppConfig.billingKey.getValue();

		// Create the helper with the activity and the public key
		Log.d("GoogleIapImpl", "Creating IAB helper.");
		helper = new BillingHelper(context, base64EncodedPublicKey);

		// enable debug logging
		helper.enableDebugLogging();

		// Start setup; the listener is called once setup finishes.
		Log.d("GoogleIapImpl", "Starting setup.");
		helper.startSetup(new SetupListener(this));
	}

	static void logError(String msg) {
		Log.e("GoogleIapImpl", "**** GoogleIapImpl Error: " + msg);
	}

	public final BillingHelper getHelper() {
		return helper;
	}

	public final void purchase(String sku, String payload) {
		// Calls made before asynchronous setup succeeds, or after setup failed, are refused with a
		// toast rather than queued.
		if (!setupComplete) {
			Toast.makeText(this.context,
					"InAppBilling not stepup, plz wait...", Toast.LENGTH_SHORT)
					.show();
		} else {
			helper.launchPurchaseFlow(context, sku, purchaseListener, payload);
		}
	}

	// Disposes of the helper and releases the activity.
	public final void dispose() {
		if (helper != null) {
			helper.dispose();
		}
		helper = null;
		context = null;
	}
}
