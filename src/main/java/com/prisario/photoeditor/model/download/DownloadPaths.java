package com.prisario.photoeditor.model.download;

import com.prisario.videoeditor.utils.StoragePaths;

import config.ResourcePaths;

/**
 * Where the editor's materials come from and where small downloads are cached: BASE_URL is the
 * content server's address (paths in the catalogues are relative to it); CACHE_DIR (ending in a
 * separator) holds group icons and previews, named by their URL's hash.
 */
public final class DownloadPaths {

    public static final String BASE_URL = ResourcePaths.basePath;
    public static final String CACHE_DIR = StoragePaths.CACHE_ROOT + "photoeditor/";

    private DownloadPaths() {
    }

    /** A catalogue's path as an address: a path starting with '/' lies on the content server; others are whole. */
    public static String resolve(String path) {
        return path != null && path.startsWith("/") ? BASE_URL + path : path;
    }
}
