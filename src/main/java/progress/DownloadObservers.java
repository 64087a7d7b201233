package progress;

import download.DownloadListener;

/** Registers listeners for a download key with download.DownloadManager. */
public final class DownloadObservers {

    private DownloadObservers() {
    }

    /** Listens to the task with this key; tag names the caller. */
    public static void register(String key, String tag, DownloadListener listener) {
        download.DownloadManager.addListener(key, listener);
    }

    /** Listens to the task downloading a group of files under this key. */
    public static void registerGroup(String key, DownloadListener listener) {
        download.DownloadManager.addListener(key, listener);
    }
}
