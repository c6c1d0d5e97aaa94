package iab;

import java.util.List;

/** Stand-in for the billing helper's inventory (see BillingHelper): the owned SKUs. */
public class Inventory {
    private final List<String> ownedSkus;

    Inventory(List<String> ownedSkus) {
        this.ownedSkus = ownedSkus;
    }

    public List<String> getAllOwnedSkus() {
        return ownedSkus;
    }

    public boolean hasPurchase(String sku) {
        return ownedSkus.contains(sku);
    }
}
