package download;

import com.prisario.videoeditor.utils.StoragePaths;

import remote.ServerConfig;

/** Server roots and the local mirror they download into (LOCAL_ROOT + the path after REMOTE_ROOT). */
public final class ResourcePaths {
    public static final String baseUrl = ServerConfig.baseUrl;
    public static final String basePath = ServerConfig.baseUrl;
    public static final String REMOTE_ROOT = ServerConfig.baseUrl;
    public static final String LOCAL_ROOT = StoragePaths.RESOURCE_PATH + "/download";
    public static final String TRANSITION_DIR = ServerConfig.baseUrl + "/transition_data";

    private ResourcePaths() {
    }
}
