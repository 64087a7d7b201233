package helper;

import prefs.BasePreference;

/** Photo editor settings: whether the photo preview is still to be shown. */
public class SettingsManager extends BasePreference {

    private static final SettingsManager INSTANCE = new SettingsManager();

    private SettingsManager() {
        super("photo_editor_settings");
    }

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public boolean isShowPreview() {
        return getBoolean("show_preview", true);
    }

    public void setShowPreview(boolean show) {
        putBoolean("show_preview", show);
    }
}
