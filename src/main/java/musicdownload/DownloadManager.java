/*
 * Forwards music download state checks and downloads to download.DownloadManager, keyed by the
 * server URL and the local path the file is saved to.
 */
package musicdownload;

import download.DownloadListener;

/** Online music downloads (server path to local path); the work is download.DownloadManager's. */
public final class DownloadManager {

    private DownloadManager() {
    }

    public static int getDownloadState(String url, String localPath) {
        return download.DownloadManager.getDownloadState(url, localPath);
    }

    public static void download(String url, String localPath, boolean overwrite, DownloadListener listener) {
        download.DownloadManager.download(url, localPath, overwrite, listener);
    }

    /**
     * Same call as download(): both names reach DownloadManager.download with identical arguments.
     */
    public static void startDownload(String url, String localPath, boolean overwrite, DownloadListener listener) {
        download.DownloadManager.download(url, localPath, overwrite, listener);
    }
}
