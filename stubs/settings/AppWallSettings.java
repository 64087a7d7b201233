package settings;

import java.util.HashMap;
import java.util.Map;

/** STAND-IN for the cross-promotion (app wall / gift) service of the ad network, which cannot be had here: the app wall is off, and imported settings are only kept in memory. */
public class AppWallSettings {
    private static final AppWallSettings INSTANCE = new AppWallSettings();
    private final Map<String, Object> settings = new HashMap<>();

    public static AppWallSettings getInstance() {
        return INSTANCE;
    }

    public static boolean isEnabled() {
        return false;
    }

    public void importSettings(Map<String, ?> values) {
        settings.putAll(values);
    }
}
