/*
 * Gives the server base address under two names, basePath and BASE_URL, both equal to
 * ServerConfig.baseUrl.
 */
package downloads;

import remote.ServerConfig;

/** Server address of downloadable materials. */
public final class ResourcePaths {
    public static final String basePath = ServerConfig.baseUrl;
    public static final String BASE_URL = ServerConfig.baseUrl;

    private ResourcePaths() {
    }
}
