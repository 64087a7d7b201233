/*
 * Each method except downloadStickers hands its call straight to a static method of
 * download.DownloadManager, so download state and listeners are kept there and this class holds
 * nothing beyond the copied folder constants. Several names lead to one target: checkState,
 * getGroupDownloadState and getGroupDownloadStateWithPaths all call a getDownloadState overload.
 * Only downloadStickers adds logic of its own, combining the shared state of a group key with a
 * check of the files on disk.
 */
package sm;

import android.content.Context;

import java.io.File;
import java.util.List;

import download.DownloadListener;

/** Material, sticker and inner-border downloads; the work is download.DownloadManager's. */
public final class DownloadManager {
    /** Set by the welcome screen to the folder it finds for downloads. */
    public static String downloadDir = download.DownloadManager.downloadDir;
    /**
     * These constants, like downloadDir above, take download.DownloadManager's values when this
     * class is initialised.
     */
    public static final String baseDir = download.DownloadManager.rootDir;
    public static final String INNERBORDER_DOWNLOAD_PATH = download.DownloadManager.INNERBORDER_DOWNLOAD_PATH;

    private DownloadManager() {
    }

    public static String getDownloadPath(String url) {
        return download.DownloadManager.getDownloadPath(url);
    }

    public static String getSavePath(String url) {
        return download.DownloadManager.getSavePath(url);
    }

    public static int getDownloadState(String url) {
        return download.DownloadManager.getDownloadState(url);
    }

    public static int getDownloadState(String key, List<String> first, List<String> second) {
        return download.DownloadManager.getDownloadState(key, first, second);
    }

    public static int checkState(String key, String localPath) {
        return download.DownloadManager.getDownloadState(key, localPath);
    }

    public static int getGroupDownloadState(String key, List<String> urls) {
        // Passes null as the second list; getGroupDownloadStateWithPaths is the same call with
        // that list supplied.
        return download.DownloadManager.getDownloadState(key, urls, null);
    }

    public static int getGroupDownloadStateWithPaths(String key, List<String> first, List<String> second) {
        return download.DownloadManager.getDownloadState(key, first, second);
    }

    public static void download(String url, DownloadListener listener) {
        download.DownloadManager.download(url, listener);
    }

    public static void download(String url, String localPath, boolean overwrite, DownloadListener listener) {
        download.DownloadManager.download(url, localPath, overwrite, listener);
    }

    public static void downloadGroup(String key, List<String> urls, long totalSize, DownloadListener listener) {
        download.DownloadManager.downloadGroup(key, urls, totalSize, listener);
    }

    public static void downloadGroupToPaths(String key, List<String> urls, List<String> savePaths, long totalSize, DownloadListener listener) {
        download.DownloadManager.downloadGroupToPaths(key, urls, savePaths, totalSize, listener);
    }

    public static void startDownload(String key, List<String> urls, List<String> savePaths, int totalSize, DownloadListener listener) {
        download.DownloadManager.startDownload(key, urls, savePaths, totalSize, listener);
    }

    public static void startDownload(String key, List<String> urls, List<String> savePaths, long totalSize, DownloadListener listener) {
        download.DownloadManager.startDownload(key, urls, savePaths, totalSize, listener);
    }

    /**
     * State of a sticker group kept in target's folder: 2 while its download runs, 3 when every
     * sticker is there, else 1.
     */
    public static int downloadStickers(String group, List<String> urls, vj.DraftEditorState target) {
        // Casting null to List<String> picks the three-argument list overload, so only the group
        // key is asked about.
        int running = download.DownloadManager.getDownloadState(group, (List<String>) null, null);
        // A waiting group is reported to the caller as downloading, so both states map to
        // STATE_DOWNLOADING.
        if (running == download.DownloadManager.STATE_WAITING || running == download.DownloadManager.STATE_DOWNLOADING) {
            return download.DownloadManager.STATE_DOWNLOADING;
        }
        // Stops at the first sticker whose file in target's folder is missing; an empty list falls
        // through to STATE_DONE.
        for (String url : urls) {
            if (!new File(target.pathFor(url)).exists()) {
                return 1;
            }
        }
        return download.DownloadManager.STATE_DONE;
    }

    public static void showError(Context context) {
        download.DownloadManager.showDownloadFailed(context);
    }
}
