/*
 * Seven address constants built from ServerConfig.baseUrl: five equal the base, and two append a
 * path.
 */
package resource;

import remote.ServerConfig;

/** Server addresses of themes, previews, banners, borders and push configs. */
public final class ResourcePaths {
    public static final String BASE_URL = ServerConfig.baseUrl;
    public static final String baseUrl = ServerConfig.baseUrl;
    public static final String basePath = ServerConfig.baseUrl;
    public static final String BANNER_PREFIX = ServerConfig.baseUrl;
    public static final String BORDER_PATH = ServerConfig.baseUrl;
    public static final String pagPreviewUrl = ServerConfig.baseUrl + "/pag_preview/";
    public static final String PUSH_PATH = ServerConfig.baseUrl + "/push";

    private ResourcePaths() {
    }
}
