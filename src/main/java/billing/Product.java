/*
 * Describes one product to sell. The private constructor leaves the two factories as the only way
 * to build one: subscription sets the SUBS type with a base plan and offer id, inApp sets the
 * INAPP type with both left null.
 */
package billing;

import com.android.billingclient.api.BillingClient;

/** A product the app sells: id, store type and, for a subscription, its base plan and offer. */
public class Product {

    private final String productId;
    private final String type;
    private final String basePlanId;
    private final String offerId;

    private Product(String productId, String type, String basePlanId, String offerId) {
        this.productId = productId;
        this.type = type;
        this.basePlanId = basePlanId;
        this.offerId = offerId;
    }

    public static Product subscription(String productId, String basePlanId, String offerId) {
        return new Product(productId, BillingClient.ProductType.SUBS, basePlanId, offerId);
    }

    public static Product inApp(String productId) {
        return new Product(productId, BillingClient.ProductType.INAPP, null, null);
    }

    public String getProductId() {
        return productId;
    }

    public String getType() {
        return type;
    }

    /**
     * Null for in-app products; DecoderBinder.init maps a product to its base plan only when this
     * is non-null.
     */
    public String getBasePlanId() {
        return basePlanId;
    }

    /**
     * Null for in-app products.
     */
    public String getOfferId() {
        return offerId;
    }
}
