package downloader;

import download.DownloadListener;

/** Registers listeners for a download key with download.DownloadManager. */
public final class DownloadListenerManager {

    private DownloadListenerManager() {
    }

    public static void register(String key, DownloadListener listener) {
        download.DownloadManager.addListener(key, listener);
    }
}
