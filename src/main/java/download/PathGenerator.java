package download;

/** Where a server file is kept on the device (the local mirror of download.DownloadManager). */
public class PathGenerator {

    public String generateSavePath(String url) {
        return DownloadManager.getDownloadPath(url);
    }
}
