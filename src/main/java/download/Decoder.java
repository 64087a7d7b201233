package download;

import remote.ServerConfig;

/** Server address of the frame shop. */
public final class Decoder {
    public static final String baseUrl = ServerConfig.baseUrl;

    private Decoder() {
    }
}
