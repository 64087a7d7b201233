/*
 * Holds one product's id and type, the store's ProductDetails once known, an optional base plan id
 * and an ownership flag. The setters are package-private, so only classes in this package update
 * them. The price getters prefer a one-time offer, otherwise they read the last pricing phase of
 * the subscription offer getOffer picks.
 */
package r4;

import com.android.billingclient.api.ProductDetails;

import java.util.Currency;
import java.util.List;

/**
 * A product as the store describes it (price) and whether the user owns it.
 */
public class ProductInfo {

    private final String productId;
    private final String productType;
    private String basePlanId;
    private ProductDetails details;
    private boolean purchased;

    public ProductInfo(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    void setBasePlanId(String basePlanId) {
        this.basePlanId = basePlanId;
    }

    void setDetails(ProductDetails details) {
        this.details = details;
    }

    public ProductDetails getDetails() {
        return details;
    }

    void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public boolean isPurchased() {
        return purchased;
    }

    /** The subscription offer of the configured base plan, or the first one. */
    ProductDetails.SubscriptionOfferDetails getOffer() {
        // Picks the first offer whose base plan equals basePlanId, else the first offer in the
        // list. For example, with offers on plans "m" and "y", basePlanId "y" picks the second and
        // null picks the first.
        if (details == null) return null;
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        if (offers == null || offers.isEmpty()) return null;
        for (ProductDetails.SubscriptionOfferDetails o : offers) {
            if (basePlanId != null && basePlanId.equals(o.getBasePlanId())) return o;
        }
        return offers.get(0);
    }

    private ProductDetails.PricingPhase getPhase() {
        ProductDetails.SubscriptionOfferDetails offer = getOffer();
        if (offer == null) return null;
        List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
        // The last phase is the one that applies after any earlier phases end, and an offer with
        // no phases gives null.
        return phases.isEmpty() ? null : phases.get(phases.size() - 1);
    }

    /** Formatted price, "" until the store answered. */
    public String getPrice() {
        if (details == null) return "";
        if (details.getOneTimePurchaseOfferDetails() != null) {
            return details.getOneTimePurchaseOfferDetails().getFormattedPrice();
        }
        ProductDetails.PricingPhase phase = getPhase();
        return phase == null ? "" : phase.getFormattedPrice();
    }

    public long getPriceAmountMicros() {
        // Returns 0 until details arrive or when no phase exists. Amounts are in micros, so
        // 4990000 means 4.99 in the product's currency.
        if (details == null) return 0;
        if (details.getOneTimePurchaseOfferDetails() != null) {
            return details.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
        }
        ProductDetails.PricingPhase phase = getPhase();
        return phase == null ? 0 : phase.getPriceAmountMicros();
    }

    public String getCurrencyCode() {
        // Null until details arrive, which makes getCurrencySymbol return null as well.
        if (details == null) return null;
        if (details.getOneTimePurchaseOfferDetails() != null) {
            return details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
        }
        ProductDetails.PricingPhase phase = getPhase();
        return phase == null ? null : phase.getPriceCurrencyCode();
    }

    public String getCurrencySymbol() {
        String code = getCurrencyCode();
        if (code == null) return null;
        try {
            // getSymbol uses the default locale, so the same code can show differently on
            // different devices.
            return Currency.getInstance(code).getSymbol();
        } catch (IllegalArgumentException e) {
            // An unrecognised code falls back to the code itself.
            return code;
        }
    }
}
