package x3;

import android.content.Context;

/** STAND-IN for the ad network SDK, which cannot be had here: no ad is ever loaded or shown; the ad manager; init keeps the config, destroy drops it. */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private AdManagerConfig config;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AdManagerConfig config) {
        this.config = config;
    }

    public void destroy() {
        config = null;
    }
}
