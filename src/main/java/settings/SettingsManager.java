package settings;

import android.os.Environment;

import java.io.File;

import prefs.BasePreference;

/**
 * Where edited photos are saved and in which format (0 JPEG, 1 PNG), kept in "photo_settings".
 * The default folder is Pictures/PhotoVideoMaker on shared storage.
 */
public class SettingsManager extends BasePreference {

    private static final SettingsManager INSTANCE = new SettingsManager();

    private SettingsManager() {
        super("photo_settings");
    }

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public String getSaveDir() {
        String def = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "PhotoVideoMaker").getAbsolutePath();
        return getString("save_dir", def);
    }

    /** 0 saves JPEG, 1 saves PNG. */
    public int getImageFormat() {
        return getInt("image_format", 0);
    }

    /** Folder of cropped photos: the save folder. */
    public String getCropDirectory() {
        return getSaveDir();
    }

    /** Format of cropped photos: the save format. */
    public int getCropFormat() {
        return getImageFormat();
    }
}
