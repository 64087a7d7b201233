package storage;

import download.DownloadListener;

/** PAG shop downloads; the work is download.DownloadManager's. */
public final class DownloadManager {
    public static final String downloadDir = download.DownloadManager.downloadDir;

    private DownloadManager() {
    }

    public static int getStatus(String url) {
        return download.DownloadManager.getDownloadState(url);
    }

    public static String getDownloadPath(String url) {
        return download.DownloadManager.getDownloadPath(url);
    }

    public static void download(String url, DownloadListener listener) {
        download.DownloadManager.download(url, listener);
    }

    /** The screen is going: its listeners are dropped. */
    public static void releaseDownload(Object owner) {
        download.DownloadManager.release();
    }
}
