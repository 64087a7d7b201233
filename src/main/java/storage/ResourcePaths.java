package storage;

import remote.ServerConfig;

/** Server address of downloadable materials. */
public final class ResourcePaths {
    public static final String basePath = ServerConfig.baseUrl;

    private ResourcePaths() {
    }
}
