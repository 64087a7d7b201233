/*
 * Static pass-throughs to download.DownloadManager for the material centre: a state query over two
 * path lists, a single-file download and a multi-file download with a known total size.
 */
package material;

import java.util.List;

import download.DownloadListener;
import download.DownloadManager;

/** Downloads of the material centre's items; the work is download.DownloadManager's. */
public final class MaterialDownloadHelper {

    private MaterialDownloadHelper() {
    }

    /**
     * Returns DownloadManager's state code unchanged, with both lists forwarded as given.
     */
    public static int getDownloadState(String key, List<String> first, List<String> second) {
        return DownloadManager.getDownloadState(key, first, second);
    }

    public static void downloadSingle(String key, String url, DownloadListener listener) {
        DownloadManager.downloadFile(key, url, listener);
    }

    public static void downloadMultiple(String key, List<String> urls, List<String> savePaths, long totalSize, DownloadListener listener) {
        DownloadManager.downloadFiles(key, urls, savePaths, totalSize, listener);
    }
}
