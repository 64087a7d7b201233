package app.ids;

import u3.ActivityFilter;
import u3.AdConfigurer;
import u3.AdUnitRegistry;
import u3.BillingConfig;
import u3.PageRegistry;
import u3.RetryConfig;

/** STAND-IN for the ad network SDK, which cannot be had here: no ad is ever loaded or shown; the configuration steps given to AdsController.init; each is run once there. */
public class AdsCallbackBuilder {
    AdConfigurer<BillingConfig> billingConfig;
    AdConfigurer<ActivityFilter> activityFilter;
    AdConfigurer<PageRegistry> pageRegistry;
    AdConfigurer<RetryConfig> retryConfig;
    AdConfigurer<AdUnitRegistry> adUnits;

    public AdsCallbackBuilder withBillingConfig(AdConfigurer<BillingConfig> c) {
        billingConfig = c;
        return this;
    }

    public AdsCallbackBuilder withActivityFilter(AdConfigurer<ActivityFilter> c) {
        activityFilter = c;
        return this;
    }

    public AdsCallbackBuilder withPageRegistry(AdConfigurer<PageRegistry> c) {
        pageRegistry = c;
        return this;
    }

    public AdsCallbackBuilder withRetryConfig(AdConfigurer<RetryConfig> c) {
        retryConfig = c;
        return this;
    }

    public AdsCallbackBuilder withAdUnits(AdConfigurer<AdUnitRegistry> c) {
        adUnits = c;
        return this;
    }
}
