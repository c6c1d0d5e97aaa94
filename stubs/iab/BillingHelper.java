/*
 * Every listener is called before its method returns, where the Play billing helper answers later
 * from its service or a purchase activity.
 */
package iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the in-app billing helper: Google Play billing can't be had here. Setup succeeds, the
 * inventory owns nothing and a purchase flow ends unpaid; only a test's own call adds to
 * ownedSkus, and the purchase of an owned SKU then finishes.
 */
public class BillingHelper {
    public static final Set<String> ownedSkus = new HashSet<>();
    private Context context;
    private boolean disposed;

    /**
     * The key is ignored, so no purchase signature is checked, unlike the Play billing helper.
     */
    public BillingHelper(Context context, String base64PublicKey) {
        this.context = context;
    }

    public void enableDebugLogging() {
    }

    public void startSetup(OnSetupFinishedListener listener) {
        listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful."));
    }

    public void queryInventoryAsync(OnInventoryQueryListener listener) {
        listener.onQueryInventoryFinished(new BillingResult(BillingResult.OK, "Inventory refresh successful."),
                new Inventory(new ArrayList<>(ownedSkus)));
    }

    public void launchPurchaseFlow(Activity activity, String sku, OnPurchaseFinishedListener listener, String payload) {
        if (ownedSkus.contains(sku)) {
            listener.onPurchaseFinished(new BillingResult(BillingResult.OK, "Success"), new Purchase(sku, payload));
        } else {
            listener.onPurchaseFinished(new BillingResult(BillingResult.BILLING_UNAVAILABLE, "Billing unavailable"), null);
        }
    }

    /** No purchase flow starts an activity here, so no result is this helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
        context = null;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public Context getContext() {
        return context;
    }
}
