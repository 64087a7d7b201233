/*
 * Singleton that ties a Play Billing client to the configured products, held in insertion order by
 * id. init loads each product's last known ownership from the "billing_purchases" preferences,
 * creates the client with this object as its purchase listener, then asks for details and owned
 * purchases. Every store call goes through whenReady, which queues work until the connection is
 * set up. Store answers update the ProductInfo objects and fan out to the product, status and
 * purchase listener registries.
 */
package r4;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's purchases over Play Billing: the configured products with their store details,
 * which of them the user owns (kept in preferences between starts and refreshed from the store),
 * purchase and restore. Listeners hear every product change with an event code
 * (EVENT_DETAILS, EVENT_PURCHASE, EVENT_RESTORE).
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Listeners get one of these codes to say why a product changed. The ownership check that init
     * starts also reports EVENT_DETAILS, so listeners see that first check as DETAILS rather than
     * RESTORE.
     */
    public static final int EVENT_DETAILS = 1;
    public static final int EVENT_PURCHASE = 2;
    public static final int EVENT_RESTORE = 3;

    /** Told of every purchase the store reports, owned or not. */
    public interface PurchaseListener {
        void onPurchase(int event, Purchase purchase, String productId);
    }

    private static final BillingManager INSTANCE = new BillingManager();

    /**
     * Insertion order follows the list given to init, so notifications and isVip go through
     * products in that order. A duplicate id replaces the earlier entry.
     */
    private final Map<String, ProductInfo> products = new LinkedHashMap<>();
    private final ListenerRegistry<ProductListener> listenerRegistry = new ListenerRegistry<>();
    private final ListenerRegistry<ProductStatusListener> statusListeners = new ListenerRegistry<>();
    private final ListenerRegistry<PurchaseListener> purchaseListeners = new ListenerRegistry<>();
    private BillingClient client;
    private SharedPreferences prefs;
    /**
     * True while a startConnection is in flight, so further whenReady calls only queue their work
     * instead of starting a second connection.
     */
    private boolean connecting;
    private final List<Runnable> whenConnected = new ArrayList<>();

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return client != null;
    }

    /** Sets up the client for the given products and asks the store for their state. */
    public void init(Context context, List<ProductInfo> productList, Map<String, String> basePlans) {
        // Only the first call does anything, and later calls are ignored even with a different
        // product list.
        if (client != null) return;
        Context app = context.getApplicationContext();
        prefs = app.getSharedPreferences("billing_purchases", Context.MODE_PRIVATE);
        for (ProductInfo p : productList) {
            // Cached ownership lets isVip answer at once, before the store replies.
            p.setPurchased(prefs.getBoolean(p.getProductId(), false));
            // Maps product id to base plan id, which getOffer uses to pick a subscription offer. A
            // product with no entry gets null.
            if (basePlans != null) p.setBasePlanId(basePlans.get(p.getProductId()));
            products.put(p.getProductId(), p);
        }
        client = BillingClientFactory.create(app, this);
        // Both requests queue behind the same single connection attempt.
        queryProducts();
        restore(EVENT_DETAILS);
    }

    public ListenerRegistry<ProductListener> getListenerRegistry() {
        return listenerRegistry;
    }

    public ListenerRegistry<ProductStatusListener> getListeners() {
        return statusListeners;
    }

    public ListenerRegistry<PurchaseListener> getPurchaseListeners() {
        return purchaseListeners;
    }

    /** The product with this id; one without details and not owned when it is not configured. */
    public ProductInfo getProduct(String productId) {
        // An unknown id gets a fresh object that is not stored, so later store updates never reach
        // it.
        ProductInfo p = products.get(productId);
        return p != null ? p : new ProductInfo(productId, BillingClient.ProductType.INAPP);
    }

    public boolean isPurchased(String productId) {
        ProductInfo p = products.get(productId);
        return p != null && p.isPurchased();
    }

    /** True when any configured product is owned. */
    public boolean isVip() {
        for (ProductInfo p : products.values()) {
            if (p.isPurchased()) return true;
        }
        return false;
    }

    /**
     * Before init the work is dropped. When the client is already ready, the work runs at once on
     * the calling thread.
     */
    private void whenReady(Runnable r) {
        if (client == null) return;
        if (client.isReady()) {
            r.run();
            return;
        }
        whenConnected.add(r);
        if (connecting) return;
        connecting = true;
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // The queue is copied and cleared before running, so work that calls whenReady
                // again does not touch the list being read. A failed setup discards the queued
                // work, and the next call tries to connect again.
                connecting = false;
                List<Runnable> pending = new ArrayList<>(whenConnected);
                whenConnected.clear();
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (Runnable p : pending) p.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect only clears the flag, and any queued work waits for the next
                // successful setup.
                connecting = false;
            }
        });
    }

    /** Asks the store for the details (prices) of the configured products. */
    public void queryProducts() {
        whenReady(() -> {
            // the store takes one product type per query: in-app products and subscriptions go separately
            java.util.Map<String, List<QueryProductDetailsParams.Product>> byType = new java.util.HashMap<>();
            for (ProductInfo p : products.values()) {
                // The store takes one product type per query, so products are grouped by type. For
                // example, two INAPP products and one SUBS product give two queries.
                byType.computeIfAbsent(p.getProductType(), t -> new ArrayList<>()).add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(p.getProductId()).setProductType(p.getProductType()).build());
            }
            for (List<QueryProductDetailsParams.Product> list : byType.values())
            client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(list).build(),
                    (result, detailsList) -> {
                        // A failed or empty answer leaves any earlier details in place.
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || detailsList == null) return;
                        for (ProductDetails d : detailsList) {
                            ProductInfo p = products.get(d.getProductId());
                            // Details for ids that were not configured are ignored.
                            if (p == null) continue;
                            p.setDetails(d);
                            notifyChanged(EVENT_DETAILS, p);
                        }
                    });
        });
    }

    /** Starts the store's purchase flow for the product, once its details are known. */
    public void purchase(Activity activity, String productId) {
        ProductInfo p = products.get(productId);
        if (p == null) return;
        whenReady(() -> {
            ProductDetails details = p.getDetails();
            // Without details the flow cannot start, so this asks for them and returns. The caller
            // must call purchase again after EVENT_DETAILS arrives.
            if (details == null) {
                queryProducts();
                return;
            }
            BillingFlowParams.ProductDetailsParams.Builder b = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(details);
            ProductDetails.SubscriptionOfferDetails offer = p.getOffer();
            // Only subscriptions carry an offer, because getOffer returns null when the details
            // list no subscription offers.
            if (offer != null) b.setOfferToken(offer.getOfferToken());
            client.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(b.build())).build());
        });
    }

    /** Asks the store which products the user owns. */
    public void restorePurchases() {
        restore(EVENT_RESTORE);
    }

    private void restore(int event) {
        whenReady(() -> {
            // One query per type, and each answer updates only products of that same type. This
            // keeps a SUBS answer from clearing ownership of INAPP products.
            String[] types = {BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS};
            for (String type : types) {
                client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(),
                        (result, purchases) -> {
                            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                            List<String> owned = new ArrayList<>();
                            for (Purchase purchase : purchases) {
                                // Only PURCHASED counts as owned, so a pending purchase leaves the
                                // product not owned and unacknowledged.
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    owned.addAll(purchase.getProducts());
                                    acknowledge(purchase);
                                }
                            }
                            for (ProductInfo p : products.values()) {
                                if (!type.equals(p.getProductType())) continue;
                                boolean has = owned.contains(p.getProductId());
                                // Only a real change is written to preferences, but every product
                                // of this type is notified either way.
                                if (has != p.isPurchased()) {
                                    setPurchased(p, has);
                                }
                                notifyChanged(event, p);
                            }
                            // Purchase listeners get every purchase from the answer, pending ones
                            // included, once per product id it covers.
                            for (Purchase purchase : purchases) {
                                for (String id : purchase.getProducts()) notifyPurchase(event, purchase, id);
                            }
                        });
            }
        });
    }

    private void setPurchased(ProductInfo p, boolean purchased) {
        p.setPurchased(purchased);
        if (prefs != null) prefs.edit().putBoolean(p.getProductId(), purchased).apply();
    }

    private void acknowledge(Purchase purchase) {
        // Already acknowledged purchases are skipped, and the acknowledgement result is ignored.
        if (purchase.isAcknowledged()) return;
        client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build(), r -> { });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A cancelled or failed flow produces no callbacks at all.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) return;
        for (Purchase purchase : purchases) {
            boolean owned = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
            if (owned) acknowledge(purchase);
            for (String id : purchase.getProducts()) {
                ProductInfo p = products.get(id);
                // This path only ever marks products owned, so clearing ownership happens only in
                // restore.
                if (p != null && owned) {
                    setPurchased(p, true);
                    notifyChanged(EVENT_PURCHASE, p);
                }
                notifyPurchase(EVENT_PURCHASE, purchase, id);
            }
        }
    }

    private void notifyChanged(int event, ProductInfo p) {
        // Product listeners are told first, then status listeners, with the same event code and
        // product.
        for (ProductListener l : listenerRegistry.snapshot()) l.onProductChanged(event, p);
        for (ProductStatusListener l : statusListeners.snapshot()) l.onProductStatusChanged(event, p);
    }

    private void notifyPurchase(int event, Purchase purchase, String productId) {
        for (PurchaseListener l : purchaseListeners.snapshot()) l.onPurchase(event, purchase, productId);
    }
}
