package u3;

/** STAND-IN for the ad network SDK, which cannot be had here: no ad is ever loaded or shown; the ad SDK's "ads on/off and interval" settings, kept and never used to show anything. */
public class BillingConfig {
    private boolean adsEnabled;
    private int interval;
    private boolean intervalFromStart;

    public BillingConfig setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
        return this;
    }

    public BillingConfig setInterval(int interval, boolean fromStart) {
        this.interval = interval;
        this.intervalFromStart = fromStart;
        return this;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }
}
