package vj;

import com.prisario.videoeditor.utils.StoragePaths;

import remote.ServerConfig;

/** Server address of the font and sticker shops, and the local cache of their pictures. */
public final class Decoder {
    public static final String BASE_URL = ServerConfig.baseUrl;
    public static final String baseUrl = ServerConfig.baseUrl;
    public static final String cacheDir = StoragePaths.CACHE_ROOT + "shop/";

    private Decoder() {
    }
}
