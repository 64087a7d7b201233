package downloader;

import download.DownloadListener;

/** Registers listeners for a download key with download.DownloadManager. */
public final class DownloadListenerRegistry {

    private DownloadListenerRegistry() {
    }

    public static void addListener(String key, DownloadListener listener) {
        download.DownloadManager.addListener(key, listener);
    }
}
