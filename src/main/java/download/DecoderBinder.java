package download;

import android.content.Context;

/** Frame-shop downloads; the work is DownloadManager's. */
public final class DecoderBinder {

    private DecoderBinder() {
    }

    public static int getDownloadState(String url, String savePath) {
        return DownloadManager.getDownloadState(url, savePath);
    }

    public static void startDownload(String url, String savePath, boolean overwrite, DownloadListener listener) {
        DownloadManager.download(url, savePath, overwrite, listener);
    }

    public static void showDownloadFailed(Context context) {
        DownloadManager.showDownloadFailed(context);
    }
}
