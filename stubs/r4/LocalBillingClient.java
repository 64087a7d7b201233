/*
 * Answers each asynchronous call by posting to the main looper, so its listener runs after the
 * call has returned, and answers the synchronous calls at once with fixed codes.
 */
package r4;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener;
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener;
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ExternalOfferAvailabilityListener;
import com.android.billingclient.api.ExternalOfferInformationDialogListener;
import com.android.billingclient.api.ExternalOfferReportingDetailsListener;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for the Google Play billing service (see BillingClientFactory): the store's answers
 * for an account without purchases. The catalogue holds the app's two products with fixed
 * prices; queryProductDetailsAsync returns all of it and the caller picks the ids it asked for.
 */
final class LocalBillingClient extends BillingClient {

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int state = ConnectionState.DISCONNECTED;

    LocalBillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    /** The store catalogue as Play would describe it. */
    static List<ProductDetails> catalogue() {
        List<ProductDetails> list = new ArrayList<>();
        // ProductDetails is built through its JSON-string constructor by reflection; if that
        // fails, the exception is printed and the returned list holds fewer products or none.
        try {
            JSONObject subs = new JSONObject()
                    .put("productId", "photovideoas_subs_month").put("type", ProductType.SUBS)
                    .put("title", "VIP monthly").put("name", "VIP monthly").put("description", "Remove ads, monthly")
                    .put("skuDetailsToken", "local")
                    .put("subscriptionOfferDetails", new JSONArray().put(new JSONObject()
                            .put("basePlanId", "photovideoas-subs-month-case1")
                            .put("offerIdToken", "local-offer-month")
                            .put("offerTags", new JSONArray())
                            .put("pricingPhases", new JSONArray().put(new JSONObject()
                                    .put("priceAmountMicros", 2990000L).put("priceCurrencyCode", "USD")
                                    .put("formattedPrice", "$2.99").put("billingPeriod", "P1M")
                                    .put("recurrenceMode", 1).put("billingCycleCount", 0)))));
            JSONObject life = new JSONObject()
                    .put("productId", "photovideoas_lifetime_vip").put("type", ProductType.INAPP)
                    .put("title", "VIP lifetime").put("name", "VIP lifetime").put("description", "Remove ads forever")
                    .put("skuDetailsToken", "local")
                    .put("oneTimePurchaseOfferDetails", new JSONObject()
                            .put("priceAmountMicros", 4990000L).put("priceCurrencyCode", "USD")
                            .put("formattedPrice", "$4.99"));
            Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(String.class);
            c.setAccessible(true);
            list.add(c.newInstance(subs.toString()));
            list.add(c.newInstance(life.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public int getConnectionState() {
        return state;
    }

    @Override
    public boolean isReady() {
        return state == ConnectionState.CONNECTED;
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        // Unlike Play, connecting reaches no service and always reports OK on the next main-looper
        // turn.
        state = ConnectionState.CONNECTED;
        main.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    @Override
    public void endConnection() {
        state = ConnectionState.CLOSED;
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        // Every feature is reported unsupported, whatever Play would answer for the device.
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "local store");
    }

    /** The purchase screen is never completed: the flow ends as cancelled by the user. */
    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult r = result(BillingResponseCode.USER_CANCELED, "local store: no purchase");
        // Play would open the purchase screen; here no UI is shown and the listener gets
        // USER_CANCELED with a null purchase list.
        main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(r, null));
        return r;
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        // Unlike Play, the params are ignored, so both products come back even when only one id
        // was asked for.
        List<ProductDetails> list = catalogue();
        main.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), list));
    }

    /** Nothing was ever bought. */
    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        main.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), Collections.emptyList()));
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        main.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), Collections.emptyList()));
    }

    @Override
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        main.post(() -> listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), Collections.emptyList()));
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        main.post(() -> listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), Collections.emptyList()));
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        // Acknowledge answers ITEM_NOT_OWNED, in keeping with a store that holds no purchases.
        main.post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "")));
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        // Consume also answers ITEM_NOT_OWNED, with an empty token.
        main.post(() -> listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, ""), ""));
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        // Unlike Play, the SKU query fails with FEATURE_NOT_SUPPORTED and a null list, so prices
        // come only from queryProductDetailsAsync.
        main.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED, ""), null));
    }

    @Override
    public BillingResult showAlternativeBillingOnlyInformationDialog(Activity activity, AlternativeBillingOnlyInformationDialogListener listener) {
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "");
    }

    @Override
    public BillingResult showExternalOfferInformationDialog(Activity activity, ExternalOfferInformationDialogListener listener) {
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "");
    }

    @Override
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener listener) {
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "");
    }

    @Override
    public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener listener) {
        main.post(() -> listener.onAlternativeBillingOnlyTokenResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED, ""), null));
    }

    @Override
    public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener listener) {
        main.post(() -> listener.onExternalOfferReportingDetailsResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED, ""), null));
    }

    @Override
    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener listener) {
        main.post(() -> listener.onBillingConfigResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED, ""), null));
    }

    @Override
    public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener listener) {
        main.post(() -> listener.onAlternativeBillingOnlyAvailabilityResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "")));
    }

    @Override
    public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener listener) {
        main.post(() -> listener.onExternalOfferAvailabilityResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "")));
    }
}
