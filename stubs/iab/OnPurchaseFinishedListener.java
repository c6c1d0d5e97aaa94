package iab;

/** Stand-in for the billing helper's listener (see BillingHelper): purchase flow finished. */
public interface OnPurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
