package iab;

/** Stand-in for the billing helper's listener (see BillingHelper): consumption finished; no consumption is called here. */
public interface OnConsumeFinishedListener {
}
