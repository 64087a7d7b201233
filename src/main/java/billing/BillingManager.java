/*
 * Adapts the billing package's ProductInfoListener to r4.BillingManager: register wraps each
 * listener in a ProductStatusListener bridge, registers that bridge with r4 and remembers the
 * pair. Unregister looks the bridge up again so r4 gets back the same object it was given. Both
 * methods synchronize on the registry.
 */
package billing;

import java.util.HashMap;
import java.util.Map;

import r4.ProductStatusListener;

/** Product-change listeners in the billing package's types, over r4.BillingManager. */
public class BillingManager {

    /** The ProductInfoListener registry. */
    public static class ProductListeners {
        /**
         * Keyed by the caller's listener; the value is the exact bridge object r4 holds.
         */
        private final Map<ProductInfoListener, ProductStatusListener> bridges = new HashMap<>();

        public synchronized void register(ProductInfoListener listener) {
            // Null and already registered listeners are ignored, so each listener is bridged once
            // and hears each change once.
            if (listener == null || bridges.containsKey(listener)) return;
            // Each callback wraps r4's info in a new ProductInfo view.
            ProductStatusListener bridge = (code, info) -> listener.onProductInfo(code, new ProductInfo(info));
            bridges.put(listener, bridge);
            r4.BillingManager.getInstance().getListeners().register(bridge);
        }

        public synchronized void unregister(ProductInfoListener listener) {
            ProductStatusListener bridge = bridges.remove(listener);
            // An unknown listener has no bridge, so nothing is unregistered.
            if (bridge != null) r4.BillingManager.getInstance().getListeners().unregister(bridge);
        }
    }

    private static final BillingManager INSTANCE = new BillingManager();

    private final ProductListeners productListeners = new ProductListeners();

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    public ProductListeners getProductListeners() {
        return productListeners;
    }
}
