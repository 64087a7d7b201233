package app.ids;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;

import u3.ActivityFilter;
import u3.AdUnitRegistry;
import u3.BillingConfig;
import u3.PageRegistry;
import u3.RetryConfig;
import v3.ExitInterstitialRequest;
import v3.InterstitialRequest;
import xl.DialogHelper;

/**
 * STAND-IN for the ad network SDK, which cannot be had here: no ad is ever loaded or shown;
 * every show request runs its callback at once, as for an ad that was not available, so the
 * caller's flow goes on (the exit request shows the prepared exit confirmation first). isReady
 * is true once init ran, so the set-up is not repeated.
 */
public class AdsController {
    private static final AdsController INSTANCE = new AdsController();
    private boolean initialized;
    private boolean enabled = true;

    public static AdsController getInstance() {
        return INSTANCE;
    }

    public void initialize(Application application, boolean mainProcess) {
    }

    public void init(Context context, AdsCallbackBuilder builder) {
        if (builder.billingConfig != null) builder.billingConfig.configure(new BillingConfig());
        if (builder.activityFilter != null) builder.activityFilter.configure(new ActivityFilter());
        if (builder.pageRegistry != null) builder.pageRegistry.configure(new PageRegistry());
        if (builder.retryConfig != null) builder.retryConfig.configure(new RetryConfig());
        if (builder.adUnits != null) builder.adUnits.configure(new AdUnitRegistry());
        initialized = true;
    }

    public void enableDebug() {
    }

    public boolean isReady() {
        return initialized;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void loadAds(Activity activity, boolean all) {
    }

    public void onTouchEvent(Activity activity, MotionEvent event) {
    }

    public void onExitCanceled() {
    }

    public void release() {
        initialized = false;
    }

    /**
     * No ad: the request's callback runs now. The exit request first shows the exit confirmation prepared for its
     * screen, whose buttons then decide (cancel stays, exit quits); with none prepared, the callback runs.
     */
    public void show(String group, InterstitialRequest request) {
        if (request instanceof ExitInterstitialRequest && DialogHelper.showPrepared(request.getActivity())) return;
        Runnable callback = request.getCallback();
        if (callback != null) callback.run();
    }

    public void showAd(String group, InterstitialRequest request) {
        show(group, request);
    }

    /** No ad: the callback, when given, runs now. */
    public void showResumeAd(Activity activity, Runnable callback) {
        if (callback != null) callback.run();
    }
}
