package admanager;

import com.prisario.appwall.GiftEntity;

/** STAND-IN for the cross-promotion (app wall / gift) service of the ad network, which cannot be had here: opening a gift does nothing; gift dialogs are not full screen. */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private final Config config = new Config();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void openGift(GiftEntity entity) {
    }

    public Config getConfig() {
        return config;
    }

    /** The gift dialogs' settings. */
    public static class Config {
        public boolean isFullScreen() {
            return false;
        }
    }
}
