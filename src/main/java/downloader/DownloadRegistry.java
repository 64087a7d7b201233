package downloader;

import download.DownloadListener;

/** Registers listeners for a download key with download.DownloadManager. */
public final class DownloadRegistry {

    private DownloadRegistry() {
    }

    public static void removeListener(String key, DownloadListener listener) {
        download.DownloadManager.removeListener(key, listener);
    }
}
