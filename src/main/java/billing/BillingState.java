package billing;

/** Whether a product is owned, as a billing state change reports it. */
public class BillingState {

    private final String productId;
    private final boolean purchased;

    public BillingState(String productId, boolean purchased) {
        this.productId = productId;
        this.purchased = purchased;
    }

    public String getProductId() {
        return productId;
    }

    public boolean isPurchased() {
        return purchased;
    }
}
