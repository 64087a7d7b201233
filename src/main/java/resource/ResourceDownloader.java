package resource;

import java.util.List;

import download.DownloadListener;

/** Single-file material downloads; the work is download.DownloadManager's. */
public final class ResourceDownloader {

    private ResourceDownloader() {
    }

    public static int getState(String url) {
        return download.DownloadManager.getDownloadState(url);
    }

    public static void startDownload(String url, DownloadListener listener) {
        download.DownloadManager.download(url, listener);
    }

    /** Every file of a group into dir, under the group's name as key. */
    public static void download(String key, List<String> urls, String dir, DownloadListener listener) {
        vj.DecoderBinder.downloadGroup(key, urls, dir, listener);
    }

    /** State of a group kept in dir: 2 while its download runs, 3 when every file is there, else 1. */
    public static int getStatus(String key, List<String> urls, String dir) {
        return sm.DownloadManager.downloadStickers(key, urls, new vj.DraftEditorState(dir));
    }
}
