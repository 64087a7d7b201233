package com.prisario.photoeditor.model.download;

/** Download settings of the editor's materials: BASE_URL, the content server the catalogues' paths are relative to. */
public final class DownloadConfig {

    public static final String BASE_URL = DownloadPaths.BASE_URL;

    private DownloadConfig() {
    }
}
