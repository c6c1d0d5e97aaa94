/*
 * Shows a purchase prompt over the keyboard's view and hides it once the lite purchase is
 * recorded. The constructor inflates the overlay into the given container, wires the buy and close
 * buttons, and registers for preference changes. show fills in a message with random emoji and
 * fades the overlay in. Hiding happens through hide, the close button, or a preference change
 * marking lite as paid. destroy unregisters and drops all references, so it must be the last call.
 */
package billing;

import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.hi.emojikeyboard.IdRes;
import com.hi.emojikeyboard.LayoutIds;
import com.hi.emojikeyboard.StringRes;
import com.selvirel.commonlib.PrefUtils;
import com.selvirel.emojitips.views.EmojiPanel;
import analytics.AnalyticsLogger;

public final class PurchaseIntroView implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	InputMethodService service;

	View overlayView;
	TextView messageView;
	String purchaseEvent = "";

	public PurchaseIntroView(InputMethodService service, ViewGroup container) {
		this.service = service;
		PreferenceManager.getDefaultSharedPreferences(service).registerOnSharedPreferenceChangeListener(this);
		// The overlay is inflated with no parent and then added to the container explicitly; it
		// stays invisible until show is called.
		overlayView = service.getLayoutInflater().inflate(LayoutIds.purchaseIntroduction, null);
		container.addView(overlayView);
		messageView = (TextView) overlayView.findViewById(IdRes.purchaseMessage);
		Button buyButton = (Button) overlayView.findViewById(IdRes.purchaseBuy);
		buyButton.setOnClickListener(new BuyButtonListener(this));
		overlayView.findViewById(IdRes.purchaseClose).setOnClickListener(new DismissListener(this));
		overlayView.setVisibility(View.INVISIBLE);
	}

	public final void hide() {
		overlayView.setVisibility(View.INVISIBLE);
	}

	public final void show(String event, boolean showTrial) {
		// Repeat calls while the overlay is visible do nothing, so the first event tag and
		// analytics log stand.
		if (overlayView.getVisibility() == View.VISIBLE) {
			return;
		}
		// For example, show("menu", true) gives "menu_trial", and show("menu", false) gives
		// "menu_lite".
		purchaseEvent = event + "_" + (showTrial ? "trial" : "lite");
		AnalyticsLogger.logEvent(service, "dialog_purchase_introduction", purchaseEvent);
		overlayView.setVisibility(View.VISIBLE);
		String message = service.getString(StringRes.purchaseIntroduction) + EmojiPanel.createRandomEmojiHtml(service);
		// Html.fromHtml treats newlines as spaces, so line breaks in the string resource are
		// turned into br tags first.
		message = message.replace("\n", "<br>");
		messageView.setText(Html.fromHtml(message, EmojiPanel.createDefaultImageGetter(service), null));
		messageView.setTypeface(EmojiPanel.getEmojiTypeface(service));
		AlphaAnimation anim = new AlphaAnimation(0.3f, 1.0f);
		anim.setDuration(500);
		overlayView.startAnimation(anim);
	}

	public final int getVisibility() {
		return overlayView.getVisibility();
	}

	public final void destroy() {
		PreferenceManager.getDefaultSharedPreferences(service).unregisterOnSharedPreferenceChangeListener(this);
		overlayView = null;
		messageView = null;
		service = null;
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (PrefUtils.toPrefKey("com.hi.emojikeyboard.lite.paid").equals(key)) {
			// Only a change to true hides the overlay; a change to false leaves it as it is.
			if (PrefUtils.getBoolean(service, "com.hi.emojikeyboard.lite.paid")
					) {
				hide();
			}
		}
	}

}
