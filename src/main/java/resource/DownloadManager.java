/*
 * Static facade: every method forwards its arguments unchanged to download.DownloadManager, and
 * both path constants take that class's values. It keeps no state of its own.
 */
package resource;

import java.util.List;

import download.DownloadListener;

/** Theme and inner-border downloads; the work is download.DownloadManager's. */
public final class DownloadManager {
    /** Theme zips are unpacked, flat, into this folder; AppConfig's resource directory is the same. */
    public static final String downloadDir = download.DownloadManager.downloadDir;
    public static final String INNERBORDER_DOWNLOAD_PATH = download.DownloadManager.INNERBORDER_DOWNLOAD_PATH;

    /**
     * Private, so no instances exist; every member is static.
     */
    private DownloadManager() {
    }

    public static String getLocalPath(String url) {
        return download.DownloadManager.getLocalPath(url);
    }

    public static String getDownloadPath(String url) {
        return download.DownloadManager.getDownloadPath(url);
    }

    /**
     * Forwards to getDownloadState; the meaning of the returned int is whatever
     * download.DownloadManager defines.
     */
    public static int getState(String key, List<String> first, List<String> second) {
        return download.DownloadManager.getDownloadState(key, first, second);
    }

    /**
     * The int and long overloads both pass totalSize through; the argument's type decides which
     * target overload runs.
     */
    public static void download(String key, List<String> first, List<String> second, int totalSize, DownloadListener listener) {
        download.DownloadManager.download(key, first, second, totalSize, listener);
    }

    public static void download(String key, List<String> first, List<String> second, long totalSize, DownloadListener listener) {
        download.DownloadManager.download(key, first, second, totalSize, listener);
    }
}
