package resource;

import download.DownloadListener;

/** Single-file material downloads; the work is download.DownloadManager's. */
public final class ResourceDownloader {

    private ResourceDownloader() {
    }

    public static int getState(String url) {
        return download.DownloadManager.getDownloadState(url);
    }

    public static void startDownload(String url, DownloadListener listener) {
        download.DownloadManager.download(url, listener);
    }
}
