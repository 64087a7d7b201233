package download.manager.core;

import download.DownloadListener;

/** Registers listeners for a download key with download.DownloadManager. */
public final class DownloadCallbacks {

    private DownloadCallbacks() {
    }

    /** Listens to the download of one file; tag names the caller. */
    public static void addPathListener(String path, String tag, DownloadListener listener) {
        download.DownloadManager.addListener(path, listener);
    }

    /** Listens to the download of a group of files under its key. */
    public static void addGroupListener(String key, DownloadListener listener) {
        download.DownloadManager.addListener(key, listener);
    }
}
