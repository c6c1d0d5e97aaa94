package iab;

/** Stand-in for the billing helper's purchase (see BillingHelper): its SKU and payload. */
public class Purchase {
    private final String sku;
    private final String developerPayload;

    Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
