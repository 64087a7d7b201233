package options;

/**
 * Options for relaunching the photo-editor library: request code, whether ads are on, the
 * launcher's callback (a callbacks.LaunchCallback) and whether to reinitialise when already launched.
 */
public class LaunchOptions {

    private int code;
    private boolean adsEnabled;
    private Object callback;
    private boolean force;

    public LaunchOptions setCode(int code) {
        this.code = code;
        return this;
    }

    public LaunchOptions setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
        return this;
    }

    public LaunchOptions setCallback(Object callback) {
        this.callback = callback;
        return this;
    }

    public LaunchOptions setForce(boolean force) {
        this.force = force;
        return this;
    }

    public int getCode() {
        return code;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public Object getCallback() {
        return callback;
    }

    public boolean isForce() {
        return force;
    }
}
