package download;

import download.DownloadListener;

/** Registers listeners for a download key with download.DownloadManager. */
public final class DownloadListenerRegistry {

    private DownloadListenerRegistry() {
    }

    /** Listens to the task with this key; tag names the caller. */
    public static void register(String key, String tag, DownloadListener listener) {
        download.DownloadManager.addListener(key, listener);
    }
}
