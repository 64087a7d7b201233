package billing;

/** One purchase the store reported for a product. Valid when it is in the purchased state. */
public class Purchase {

    private final String productId;
    private final boolean valid;
    private final String orderId;

    public Purchase(String productId, boolean valid, String orderId) {
        this.productId = productId;
        this.valid = valid;
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public boolean isValid() {
        return valid;
    }

    public String getOrderId() {
        return orderId;
    }
}
