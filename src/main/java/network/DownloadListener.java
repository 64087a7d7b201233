package network;

/** Callbacks of a DownloadManager task; the same set as download.DownloadListener. */
public interface DownloadListener extends download.DownloadListener {
}
