package v3;

import android.app.Activity;

/** STAND-IN for the ad network SDK, which cannot be had here: no ad is ever loaded or shown; a request for a feature-entry interstitial; the callback runs as "no ad, closed". */
public class FeatureInterstitialRequest extends InterstitialRequest {
    private final String feature;
    private int interval;
    private int level;

    public FeatureInterstitialRequest(Activity activity, String feature) {
        super(activity);
        this.feature = feature;
    }

    public FeatureInterstitialRequest setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public FeatureInterstitialRequest setLevel(int level) {
        this.level = level;
        return this;
    }

    @Override
    public FeatureInterstitialRequest setCallback(Runnable callback) {
        super.setCallback(callback);
        return this;
    }
}
