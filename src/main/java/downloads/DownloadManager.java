package downloads;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import download.DownloadListener;

/**
 * Downloads of sticker and background groups: every file of a group goes, under its own name, into
 * the group's folder; the key is the group's name. The work is download.DownloadManager's.
 */
public final class DownloadManager {
    public static final String ROOT_DIR = download.DownloadManager.rootDir;

    private DownloadManager() {
    }

    private static List<String> pathsIn(String dir, List<String> urls) {
        List<String> paths = new ArrayList<>();
        for (String url : urls) {
            String name = url;
            int query = name.indexOf('?');
            if (query >= 0) {
                name = name.substring(0, query);
            }
            paths.add(dir + File.separator + name.substring(name.lastIndexOf('/') + 1));
        }
        return paths;
    }

    public static int queryGroupState(String group, String dir, List<String> urls) {
        return download.DownloadManager.getDownloadState(group, pathsIn(dir, urls), null);
    }

    public static int queryState(String group, List<String> urls, List<String> dirs) {
        String dir = dirs == null || dirs.isEmpty() ? ROOT_DIR : dirs.get(0);
        return queryGroupState(group, dir, urls);
    }

    /** Joins the group's running download. */
    public static void resumeDownload(String group, DownloadListener listener) {
        download.DownloadManager.addListener(group, listener);
    }

    public static void download(String group, List<String> urls, String dir, long totalSize, DownloadListener listener) {
        download.DownloadManager.download(group, urls, pathsIn(dir, urls), totalSize, listener);
    }
}
