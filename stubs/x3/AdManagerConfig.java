package x3;

/** STAND-IN for the ad network SDK, which cannot be had here: no ad is ever loaded or shown; the ad manager's settings. */
public class AdManagerConfig {
    private boolean adsEnabled;
    private boolean debug;

    public AdManagerConfig setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
        return this;
    }

    public AdManagerConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }
}
