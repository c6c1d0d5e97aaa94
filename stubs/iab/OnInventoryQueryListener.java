package iab;

/** Stand-in for the billing helper's listener (see BillingHelper): inventory query finished. */
public interface OnInventoryQueryListener {
    void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
