package v3;

import android.app.Activity;

/** STAND-IN for the ad network SDK, which cannot be had here: no ad is ever loaded or shown; a request to show an interstitial; the callback runs as "no ad, closed". */
public class InterstitialRequest {
    private final Activity activity;
    private boolean enabled = true;
    private Runnable callback;

    public InterstitialRequest(Activity activity) {
        this.activity = activity;
    }

    public InterstitialRequest setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public InterstitialRequest setCallback(Runnable callback) {
        this.callback = callback;
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    public Runnable getCallback() {
        return callback;
    }
}
