package vj;

import com.prisario.videoeditor.utils.StoragePaths;

import remote.ServerConfig;

/** Server address of the sticker shop and the cache of its pictures. */
public final class Config {
    public static final String STICKER_BASE_URL = ServerConfig.baseUrl;
    public static final String TEMP_CACHE_PATH = StoragePaths.CACHE_ROOT + "shop/";

    private Config() {
    }
}
