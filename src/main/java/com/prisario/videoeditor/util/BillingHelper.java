/*
 * Keeps the process-wide ad and VIP flags in step with the billing library and decides when to
 * offer the remove-ads screen. initBilling configures the shared DecoderBinder, seeds adsEnabled
 * and lifetimeVip from it, and registers purchaseListener. Later purchase results then flow into
 * onBillingUpdate, which turns ads off, destroys ad state and posts a PurchaseUpdatedEvent. The
 * prompt throttle reads counters kept in BillingPreference, so recordAppOpen has to run before
 * shouldShowBilling can ever return true in a process.
 */
package com.prisario.videoeditor.util;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.activity.RemoveAdsActivity;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.base.MyApplication;

import java.util.HashMap;
import java.util.Map;

import app.dimen.AdsHelper;

import billing.BillingConfig;
import billing.Decoder;
import billing.DecoderBinder;
import billing.Product;
import billing.Purchase;

import rm.EditorCallback;

import events.PurchaseUpdatedEvent;

import photoeditor.PhotoEditorLauncher;

import options.LaunchOptions;

public abstract class BillingHelper {

    /**
     * Starts true and is cleared when initBilling finds the user is VIP or a valid purchase
     * arrives; onBillingUpdate tears ads down only while it is still true.
     */
    public static boolean adsEnabled = true;
    public static boolean lifetimeVip = false;
    private static boolean pendingBillingCheck = false;

    /**
     * Returns true at most twice over the stored history, and only when ads are on, this is the
     * third or later open, at least 24 hours (86400000 ms) have passed since the last show, and
     * more than one open has happened since then. On success it saves the new show count, time and
     * open count in a single putAll. Example: appOpenCount 5, stored show count 1, last shown 25
     * hours ago at open 3; 5 - 3 = 2 > 1, so it writes 2, now and 5 and returns true.
     */
    public static boolean shouldShowBilling(boolean checkBothProducts) {
        if (!adsEnabled) return false;
        // appOpenCount stays 0 in a process until recordAppOpen runs, so before that this always
        // returns false.
        if (appOpenCount <= 2) return false;
        int openCount = BillingPreference.getInstance().getInt("billing_open_count", 0);
        if (openCount >= 2) return false;
        long nowMs = System.currentTimeMillis();
        long lastShowMs = BillingPreference.getInstance().getLong("billing_last_show_time", 0L);
        if (nowMs - lastShowMs < 86400000L) return false;
        int lastOpenCount = BillingPreference.getInstance().getInt("billing_last_app_open_count", 0);
        if (appOpenCount - lastOpenCount <= 1) return false;
        Map<String, Object> values = new HashMap<>();
        values.put("billing_open_count", openCount + 1);
        values.put("billing_last_show_time", nowMs);
        values.put("billing_last_app_open_count", appOpenCount);
        BillingPreference.getInstance().putAll(values);
        return true;
    }

    /**
     * In-memory copy of the persisted open counter, filled by recordAppOpen and compared against
     * the stored counters.
     */
    private static int appOpenCount = 0;

    /**
     * Each call adds one to the persisted counter and caches the new value, so the gap checks in
     * shouldShowBilling count calls to this method.
     */
    public static void recordAppOpen() {
        appOpenCount = BillingPreference.getInstance().getInt("billing_app_open_count", 0) + 1;
        BillingPreference.getInstance().putInt("billing_app_open_count", appOpenCount);
    }

    public static void showRemoveAdsIfNeeded(BaseActivity activity) {
        // The flag is cleared before the check, so a pending request is used up even when
        // shouldShowBilling declines.
        if (!pendingBillingCheck) return;
        pendingBillingCheck = false;
        if (shouldShowBilling(true)) {
            RemoveAdsActivity.startFrom(activity);
        }
    }

    public static void initBilling() {
        // Returning early also skips the listener registration below, so an already initialized
        // binder does not get purchaseListener added again here.
        if (DecoderBinder.getInstance().isInitialized()) return;
        DecoderBinder.getInstance().init(BillingConfig.create()
                .setPublicKey("YOUR_BASE64_PUBLIC_KEY")
                .addProduct(Product.subscription("photovideoas_subs_month", "photovideoas-subs-month-case1", "photovideoas-subs-month-case1"))
                .addProduct(Product.inApp("photovideoas_lifetime_vip")));
        // These flags reflect what the binder reports right after init; later changes reach them
        // only through purchaseListener.
        adsEnabled = !DecoderBinder.getInstance().isVip();
        lifetimeVip = DecoderBinder.getInstance().isPurchased("photovideoas_lifetime_vip");
        DecoderBinder.getInstance().getListeners().addListener(purchaseListener);
    }

    /**
     * Kept in a static final field so the same instance is registered with the binder and stays
     * referenced for the life of the process.
     */
    private static final Decoder purchaseListener = (purchaseState, result) -> onBillingUpdate(purchaseState, result);

    /**
     * Bind billing purchase listener to activity lifecycle.
     * Auto-registers on ON_CREATE, auto-removes on ON_DESTROY.
     */
    public static void bindPurchaseListener(ComponentActivity activity, Decoder listener) {
        // An observer added after ON_CREATE is brought up to the current state by the lifecycle,
        // so it still receives ON_CREATE and the listener is added.
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            Decoder boundListener;
            {
                boundListener = listener;
            }
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_CREATE) {
                    DecoderBinder.getInstance().getListeners().addListener(boundListener);
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    DecoderBinder.getInstance().getListeners().removeListener(boundListener);
                }
            }
        });
    }

    private static void onBillingUpdate(int billingState, Purchase purchase) {
        // Only the first valid purchase seen while ads are on destroys ads and relaunches the
        // editor with ads disabled; later updates skip this block.
        if (adsEnabled && purchase.isValid()) {
            adsEnabled = false;
            AdsHelper.destroyAds();
            PhotoEditorLauncher.launch(MyApplication.getInstance(), new LaunchOptions()
                    .setCode(392)
                    .setAdsEnabled(adsEnabled)
                    .setCallback(new EditorCallback())
                    .setForce(true));
        }
        // Set only for the lifetime product id; a valid subscription turns ads off above but
        // leaves this false.
        if (!lifetimeVip && purchase.isValid() && "photovideoas_lifetime_vip".equals(purchase.getProductId())) {
            lifetimeVip = true;
        }
        // Posted on every update, valid or not, so listeners can refresh their purchase state.
        AppBus.getInstance().handler(new PurchaseUpdatedEvent());
    }
}
