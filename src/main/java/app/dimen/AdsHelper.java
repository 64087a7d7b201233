/*
 * Routes the app's ad, exit and rating calls through static methods that forward to AdsController,
 * AdManager and the dialog helpers. initAds must run before the show methods: it initializes
 * billing, sets up AdManager with the billing ads flag, then hands AdsController five
 * configuration callbacks defined below as private methods. Each show method picks an ad unit by
 * string key and passes a request carrying the activity and a completion callback. The only local
 * state is the showOnResume flag, set by setShowOnResume and consumed once by showResumeAd.
 */
package app.dimen;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;

import com.prisario.videoeditor.activity.ActivityFeedback;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.util.BillingHelper;

import app.ids.AdsCallbackBuilder;
import app.ids.AdsController;

import q3.RateDialogs;

import u3.ActivityFilter;
import u3.AdUnitRegistry;
import u3.BillingConfig;
import u3.DialogOptions;
import u3.PageRegistry;
import u3.RetryConfig;

import v3.ExitInterstitialRequest;
import v3.FeatureInterstitialRequest;
import v3.InterstitialRequest;

import x3.AdManager;
import x3.AdManagerConfig;

import xl.ChoiceListener;
import xl.DialogBuilder;
import xl.DialogHelper;

import app.util2.Logger;

public abstract class AdsHelper {
    /**
     * Static and false until setShowOnResume(true) is called; only showResumeAd reads and clears
     * it.
     */
    private static boolean showOnResume;

    /**
     * Choice 0 tells the controller the exit was canceled, choice 1 finishes the activity and ends
     * the process, and any other value does nothing.
     */
    public static void showExitDialog(final Activity activity) {
        DialogHelper.show(activity, new DialogBuilder()
                .setCancelable(true)
                .setListener(new ChoiceListener() {
                    @Override
                    public void onChoice(int choice) {
                        if (choice == 0) AdsController.getInstance().onExitCanceled();
                        else if (choice == 1) {
                            // quit the app
                            activity.finish();
                            // finish alone closes only this activity; exit(0) then stops the whole
                            // process with status zero.
                            System.exit(0);
                        }
                    }
                }));
    }

    public static void destroyAds() {
        AdManager.getInstance().destroy();
        AdsController.getInstance().release();
    }

    /**
     * The dialog cannot be dismissed by canceling, and its result goes to onRateResult.
     */
    public static void showRateDialog(Activity activity) {
        RateDialogs.show(activity, new DialogOptions()
                .setCancelable(false), false, false, (choice, feedbackSent) -> onRateResult(choice, feedbackSent));
    }

    public static boolean isAdReady() {
        return AdsController.getInstance().isReady();
    }

    /**
     * Billing is initialized before either ad service, and AdManager's config reads
     * BillingHelper.adsEnabled right after initBilling returns.
     */
    public static void initAds(Context context) {
        BillingHelper.initBilling();

        AdManager.getInstance().init(context, new AdManagerConfig()
                .setAdsEnabled(BillingHelper.adsEnabled)
                .setDebug(false));
        // Each callback receives a config object from the controller and fills it in; nothing else
        // in this class calls them.
        AdsController.getInstance().init(context, new AdsCallbackBuilder()
                .withBillingConfig(AdsHelper::configureBillingOptions)
                .withActivityFilter(AdsHelper::configureBaseActivityFilter)
                .withPageRegistry(AdsHelper::registerFeedbackPage)
                .withRetryConfig(AdsHelper::configureRetryLimit)
                .withAdUnits(AdsHelper::registerAdUnits));

        // Controller debug mode follows the Logger.debug switch, while AdManager is always set
        // non-debug above.
        if (Logger.debug) {
            AdsController.getInstance().enableDebug();
        }
    }

    /**
     * The body is empty, so the rate dialog's outcome is ignored.
     */
    private static void onRateResult(boolean liked, boolean feedbackSent) {
    }

    private static void configureBillingOptions(BillingConfig config) {
        config.setAdsEnabled(BillingHelper.adsEnabled)
                .setInterval(2, true);
    }

    /**
     * A null activity, or any activity outside the BaseActivity hierarchy, fails this test.
     */
    private static boolean isBaseActivity(Activity activity) {
        return activity instanceof BaseActivity;
    }

    private static void configureBaseActivityFilter(ActivityFilter filter) {
        filter.setFilter(AdsHelper::isBaseActivity);
    }

    private static void registerFeedbackPage(PageRegistry pageRegistry) {
        pageRegistry.add(ActivityFeedback.class);
    }

    private static void configureRetryLimit(RetryConfig retryConfig) {
        retryConfig.setLimit(5);
    }

    /**
     * ADMOB_INTERSTITIAL_FEATURES is the same key that showFeaturesInterstitial uses.
     */
    private static void registerAdUnits(AdUnitRegistry registry) {
        registry.add("ADMOB_BANNER")
                .add("ADMOB_INTERSTITIAL_FEATURES")
                .add("ADMOB_NATIVE");
    }

    public static void handleTouch(Activity activity, MotionEvent motionEvent) {
        AdsController.getInstance().onTouchEvent(activity, motionEvent);
    }

    /**
     * Passing true arms the next showResumeAd call; passing false disarms it.
     */
    public static void setShowOnResume(boolean b) {
        showOnResume = b;
    }

    public static void setAdsEnabled(boolean b) {
        AdsController.getInstance().setEnabled(b);
    }

    public static void showMainInterstitial(Activity activity, Runnable callback) {
        AdsController.getInstance().show("ADMOB_INTERSTITIAL_MAIN",
                new InterstitialRequest(activity)
                        .setEnabled(true)
                        .setCallback(callback)
        );
    }

    public static void showExitInterstitial(Activity activity, Runnable callback) {
        AdsController.getInstance().show(
                "ADMOB_INTERSTITIAL_EXIT",
                new ExitInterstitialRequest(activity)
                        .setDialogOptions(new DialogOptions().setCancelable(false))
                        .setCallback(callback)
        );
        // Turns the controller off right after the exit request; in this class only
        // setAdsEnabled(true) turns it back on.
        AdsController.getInstance().setEnabled(false);
    }

    public static void showFeaturesInterstitial(Activity activity, Runnable callback) {
        AdsController.getInstance().show(
                "ADMOB_INTERSTITIAL_FEATURES",
                new FeatureInterstitialRequest(activity, "tools")
                        .setInterval(5)
                        .setCallback(callback)
        );
    }

    // Shows the pending resume ad once, then clears the flag
    public static void showResumeAd(Activity activity) {
        // The flag is cleared before the controller call, so a repeat call does nothing even if no
        // ad appears; no callback is passed.
        if (showOnResume) {
            showOnResume = false;
            AdsController.getInstance().showResumeAd(activity, null);
        }
    }
}
