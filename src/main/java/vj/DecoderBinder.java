package vj;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import download.DownloadListener;

/** Font and sticker-group downloads of the shops; the work is download.DownloadManager's. */
public final class DecoderBinder {

    private DecoderBinder() {
    }

    public static int getDownloadState(String url, String savePath) {
        return download.DownloadManager.getDownloadState(url, savePath);
    }

    public static void startDownload(String url, String savePath, boolean overwrite, DownloadListener listener) {
        download.DownloadManager.download(url, savePath, overwrite, listener);
    }

    /** Every sticker of a group into dir, under the group's name as key. */
    public static void downloadGroup(String group, List<String> urls, String dir, DownloadListener listener) {
        DraftEditorState target = new DraftEditorState(dir);
        List<String> paths = new ArrayList<>();
        for (String url : urls) {
            paths.add(target.pathFor(url));
        }
        download.DownloadManager.download(group, urls, paths, 0, listener);
    }

    public static void handleDownloadError(Context context) {
        download.DownloadManager.showDownloadFailed(context);
    }
}
