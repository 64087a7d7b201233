package download;

import download.DownloadListener;

/** Registers listeners for a download key with download.DownloadManager. */
public final class DownloadObservers {

    private DownloadObservers() {
    }

    public static void addListener(String key, DownloadListener listener) {
        download.DownloadManager.addListener(key, listener);
    }
}
