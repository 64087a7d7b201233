package download;

import remote.ServerConfig;

/** Server address of the font shop's thumbnails. */
public final class PathConstants {
    public static final String thumbBaseUrl = ServerConfig.baseUrl;

    private PathConstants() {
    }
}
