/*
 * Collects the products to sell and the licence public key through chained calls, each setter
 * returning this config; DecoderBinder.init reads the product list once.
 */
package billing;

import java.util.ArrayList;
import java.util.List;

/** The products to sell and the app's licence public key. */
public class BillingConfig {

    private final List<Product> products = new ArrayList<>();
    private String publicKey;

    public static BillingConfig create() {
        return new BillingConfig();
    }

    public BillingConfig setPublicKey(String publicKey) {
        this.publicKey = publicKey;
        return this;
    }

    /**
     * Duplicates are kept, and the adding order is the order DecoderBinder.init passes products
     * on.
     */
    public BillingConfig addProduct(Product product) {
        products.add(product);
        return this;
    }

    public String getPublicKey() {
        return publicKey;
    }

    /**
     * Returns the live list, not a copy, so changes made through it change this config.
     */
    public List<Product> getProducts() {
        return products;
    }
}
