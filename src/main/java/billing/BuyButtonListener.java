/*
 * Opens IapActivity from the purchase overlay's buy button, passing the overlay's current event
 * tag as an extra.
 */
package billing;

import android.content.Intent;
import android.view.View;

import com.hi.emojikeyboard.setting.IapActivity;

final class BuyButtonListener implements View.OnClickListener {
	final PurchaseIntroView owner;

	BuyButtonListener(PurchaseIntroView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(owner.service, IapActivity.class);
		// The new-task flag is needed because the context starting the activity is the input
		// method service, not an activity.
		owner.service.startActivity(intent.putExtra("EVENT_VALUE", owner.purchaseEvent).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
