/*
 * Sets up the store billing client and relays purchases. init keeps the config, turns its products
 * into r4.ProductInfo entries plus a map from product id to base plan id, and registers one
 * purchase listener with r4.BillingManager before starting it. That listener turns each store
 * purchase into a billing.Purchase and passes it, with r4's event code, to every Decoder
 * registered in Listeners. isVip and isPurchased ask r4 directly.
 */
package billing;

import com.lb.library.ApplicationHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import r4.BillingManager;
import r4.ProductInfo;

/**
 * The billing client facade used by BillingHelper: sets up r4.BillingManager with the configured
 * products and passes each store purchase to the registered purchase listeners.
 */
public class DecoderBinder {

    /** The purchase listeners. */
    public static class Listeners {
        private final List<Decoder> list = new ArrayList<>();

        public synchronized void addListener(Decoder listener) {
            // Null and already added listeners are ignored.
            if (listener != null && !list.contains(listener)) list.add(listener);
        }

        public synchronized void removeListener(Decoder listener) {
            list.remove(listener);
        }

        /**
         * Dispatch walks a copy, so a listener may add or remove listeners while being told of a
         * purchase.
         */
        synchronized List<Decoder> snapshot() {
            return new ArrayList<>(list);
        }
    }

    private static final DecoderBinder INSTANCE = new DecoderBinder();

    private final Listeners listeners = new Listeners();
    private BillingConfig config;

    public static DecoderBinder getInstance() {
        return INSTANCE;
    }

    /**
     * True once init has run.
     */
    public boolean isInitialized() {
        return config != null;
    }

    /**
     * config must not be null; its product list is read at once.
     */
    public void init(BillingConfig config) {
        this.config = config;
        List<ProductInfo> products = new ArrayList<>();
        Map<String, String> basePlans = new HashMap<>();
        for (Product p : config.getProducts()) {
            products.add(new ProductInfo(p.getProductId(), p.getType()));
            // Only products with a base plan, which only Product.subscription can give, get a map
            // entry.
            if (p.getBasePlanId() != null) basePlans.put(p.getProductId(), p.getBasePlanId());
        }
        BillingManager.getInstance().getPurchaseListeners().register((event, purchase, productId) -> {
            Purchase p = new Purchase(productId,
                    purchase.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED,
                    purchase.getOrderId());
            for (Decoder l : listeners.snapshot()) l.onPurchaseUpdated(event, p);
        });
        // Runs after the purchase listener is registered, so that listener is in place before r4
        // starts.
        BillingManager.getInstance().init(ApplicationHolder.getInstance().getApplication(), products, basePlans);
    }

    public BillingConfig getConfig() {
        return config;
    }

    /** True when any configured product is owned. */
    public boolean isVip() {
        return BillingManager.getInstance().isVip();
    }

    public boolean isPurchased(String productId) {
        return BillingManager.getInstance().isPurchased(productId);
    }

    public Listeners getListeners() {
        return listeners;
    }
}
