package zk;

import prefs.BasePreference;

/**
 * Collage border settings, each a percentage (0-100) of the collage's largest spacing: outer
 * padding, space between cells and corner radius. Kept in "collage_settings"; 0 until set.
 */
public class SettingsManager extends BasePreference {

    private static final SettingsManager INSTANCE = new SettingsManager();

    private SettingsManager() {
        super("collage_settings");
    }

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public int getPadding() {
        return getInt("padding", 0);
    }

    public int getSpace() {
        return getInt("space", 0);
    }

    public int getRadius() {
        return getInt("radius", 0);
    }
}
