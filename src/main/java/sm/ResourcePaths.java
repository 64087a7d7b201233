package sm;

import com.prisario.videoeditor.utils.StoragePaths;

import remote.ServerConfig;

/** Server addresses and local folders of downloadable materials (stickers, music, borders). */
public final class ResourcePaths {
    public static final String SERVER_URL = ServerConfig.baseUrl;
    /** Download names of the ten downloadable colour filters, in FilterManager's order. */
    public static final String[] FILTER_NAMES = {"Adore", "Washout", "WashoutColor", "Bleach", "BlueCrush",
            "Instant", "Process", "Punch", "Fairytale", "LunVintage"};
    public static final String basePath = ServerConfig.baseUrl;
    public static final String root = ServerConfig.baseUrl;
    public static final String remoteRoot = ServerConfig.baseUrl;
    /** Remote prefix of a downloadable path; the rest of the path is kept under localDir. */
    public static final String remotePrefix = ServerConfig.baseUrl;
    public static final String localDir = StoragePaths.RESOURCE_PATH + "/download";
    /** Online music files; a catalogue path "pop/a.mp3" is fetched from MUSIC_PATH + path. */
    public static final String MUSIC_PATH = ServerConfig.baseUrl + "/musicD/";
    public static final String MUSIC_PREVIEW_PATH = ServerConfig.baseUrl + "/music_preview";

    private ResourcePaths() {
    }
}
