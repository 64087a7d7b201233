/*
 * Every public method forwards its arguments unchanged to download.DownloadManager; the one
 * exception is the three-argument download, which calls downloadFile. The only state is one
 * PathGenerator, whose generateSavePath also calls download.DownloadManager.getDownloadPath, so
 * getPathGenerator().generateSavePath(url) gives the same path as getDownloadPath(url).
 */
package downloader;

import android.content.Context;

import java.util.List;

import download.DownloadListener;
import download.PathGenerator;

/** Sticker, particle and transition downloads; the work is download.DownloadManager's. */
public final class DownloadManager {
    /**
     * Holds the same root directory as download.DownloadManager.rootDir, read when this class is
     * initialized.
     */
    public static final String DOWNLOAD_DIR = download.DownloadManager.rootDir;

    /**
     * Has no fields of its own, so every caller of getPathGenerator gets this same instance.
     */
    private static final PathGenerator pathGenerator = new PathGenerator();

    private DownloadManager() {
    }

    public static PathGenerator getPathGenerator() {
        return pathGenerator;
    }

    public static String getLocalPath(String url) {
        return download.DownloadManager.getLocalPath(url);
    }

    public static String getDownloadPath(String url) {
        return download.DownloadManager.getDownloadPath(url);
    }

    public static int getDownloadState(String url) {
        return download.DownloadManager.getDownloadState(url);
    }

    public static void addListener(String key, DownloadListener listener) {
        download.DownloadManager.addListener(key, listener);
    }

    public static void download(String url, DownloadListener listener) {
        download.DownloadManager.download(url, listener);
    }

    /** One file under a key (the material store's particles): {@code url} goes to its download path, the listener hears the key. */
    public static void download(String key, String url, DownloadListener listener) {
        // Calls downloadFile rather than download, so the key the listener hears can differ from
        // the URL that is fetched.
        download.DownloadManager.downloadFile(key, url, listener);
    }

    /**
     * Java picks between this overload and the next by the type of totalSize; both forward the
     * same arguments.
     */
    public static void downloadAll(String key, List<String> urls, int totalSize, DownloadListener listener) {
        download.DownloadManager.downloadAll(key, urls, totalSize, listener);
    }

    public static void downloadAll(String key, List<String> urls, long totalSize, DownloadListener listener) {
        download.DownloadManager.downloadAll(key, urls, totalSize, listener);
    }

    public static void onUnzipFailed(Context context) {
        download.DownloadManager.onUnzipFailed(context);
    }
}
