package w4;

import download.DownloadListener;

/** Listener registration and teardown of downloads; the work is download.DownloadManager's. */
public final class DownloadManager {

    private DownloadManager() {
    }

    public static void addListener(String key, DownloadListener listener) {
        download.DownloadManager.addListener(key, listener);
    }

    public static void cancelAll() {
        download.DownloadManager.cancelAll();
    }

    public static void release() {
        download.DownloadManager.release();
    }
}
