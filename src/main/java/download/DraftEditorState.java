package download;

import java.util.Collections;

/** Keeps a server picture (e.g. a sticker preview) on the device. */
public final class DraftEditorState {

    private DraftEditorState() {
    }

    /** Downloads the file on the calling thread, replacing a local copy; true when it is there. */
    public static boolean cacheFile(String url) {
        new java.io.File(DownloadManager.getDownloadPath(url)).delete();
        return DownloadManager.downloadAll(url, Collections.singletonList(url), null);
    }
}
