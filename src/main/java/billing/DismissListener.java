/*
 * Hides the purchase overlay when its close control is tapped, leaving it in the layout for later
 * show calls.
 */
package billing;

import android.view.View;

final class DismissListener implements View.OnClickListener {
	final PurchaseIntroView owner;

	DismissListener(PurchaseIntroView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.overlayView.setVisibility(View.INVISIBLE);
	}
}
