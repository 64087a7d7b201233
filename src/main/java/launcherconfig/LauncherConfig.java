package launcherconfig;

import photoeditor.EditorInitializer;

/**
 * Configuration with which a host activity launches the photo-editor library: the host's id, the
 * font initializer, the billing flag (ads still on, i.e. not purchased), the ad callback and
 * whether ads are enabled.
 */
public class LauncherConfig {

    private int id;
    private EditorInitializer fontInitializer;
    private boolean billing;
    private Object adCallback;
    private boolean adsEnabled;

    public LauncherConfig setId(int id) {
        this.id = id;
        return this;
    }

    public LauncherConfig setFontInitializer(EditorInitializer fontInitializer) {
        this.fontInitializer = fontInitializer;
        return this;
    }

    public LauncherConfig setBilling(boolean billing) {
        this.billing = billing;
        return this;
    }

    public LauncherConfig setAdCallback(Object adCallback) {
        this.adCallback = adCallback;
        return this;
    }

    public LauncherConfig setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
        return this;
    }

    public int getId() {
        return id;
    }

    public EditorInitializer getFontInitializer() {
        return fontInitializer;
    }

    public boolean isBilling() {
        return billing;
    }

    public Object getAdCallback() {
        return adCallback;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }
}
