package resource;

import download.DownloadListener;
import download.DownloadManager;

/**
 * Relays the events of a sticker group's download, whatever its task key, to the listeners
 * registered for the group's name, under that name.
 */
public class StickerDownloadListener implements DownloadListener {
    private final String groupName;

    public StickerDownloadListener(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public void onStart(String key) {
        for (DownloadListener l : DownloadManager.getListeners(groupName)) {
            DownloadManager.notifyStart(l, groupName);
        }
    }

    @Override
    public void onProgress(String key, long current, long total) {
        for (DownloadListener l : DownloadManager.getListeners(groupName)) {
            DownloadManager.notifyProgress(l, groupName, current, total);
        }
    }

    @Override
    public void onFinish(String key, int code) {
        for (DownloadListener l : DownloadManager.getListeners(groupName)) {
            DownloadManager.notifyEnd(l, groupName, code);
        }
    }
}
