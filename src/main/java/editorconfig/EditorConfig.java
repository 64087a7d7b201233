package editorconfig;

/**
 * Start-up configuration of the photo editor, given to PhotoEditorLauncher.init. The feature flags
 * (also called the version) are the host's code for the editor's feature set.
 */
public class EditorConfig {

    private int featureFlags;
    /** Ads are on unless the host turns them off or the user is premium. */
    private boolean adsEnabled = true;
    private boolean premium;
    private Object listener;
    private Object callback;
    private Object font;
    private boolean enabled;

    public EditorConfig setFeatureFlags(int featureFlags) {
        this.featureFlags = featureFlags;
        return this;
    }

    public EditorConfig setVersion(int version) {
        return setFeatureFlags(version);
    }

    public EditorConfig setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
        return this;
    }

    /** A premium (paid) user sees no ads in the editor. */
    public EditorConfig setPremium(boolean premium) {
        this.premium = premium;
        return this;
    }

    public EditorConfig setListener(Object listener) {
        this.listener = listener;
        return this;
    }

    public EditorConfig setCallback(Object callback) {
        this.callback = callback;
        return this;
    }

    public EditorConfig setFont(Object font) {
        this.font = font;
        return this;
    }

    public EditorConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public int getFeatureFlags() {
        return featureFlags;
    }

    public boolean isAdsEnabled() {
        return adsEnabled && !premium;
    }

    public boolean isPremium() {
        return premium;
    }

    public Object getListener() {
        return listener;
    }

    public Object getCallback() {
        return callback;
    }

    public Object getFont() {
        return font;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
