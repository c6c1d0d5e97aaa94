package iab;

/** Stand-in for the billing helper's listener (see BillingHelper): setup finished. */
public interface OnSetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
