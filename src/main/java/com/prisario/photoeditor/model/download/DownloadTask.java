package com.prisario.photoeditor.model.download;

import download.DownloadListener;
import download.DownloadManager;

/** Downloads one file (an icon, a preview) to a given path; the listener may be null. */
public final class DownloadTask {

    private DownloadTask() {
    }

    public static void start(String url, String savePath, boolean overwrite, DownloadListener listener) {
        DownloadManager.download(url, savePath, overwrite, listener);
    }
}
