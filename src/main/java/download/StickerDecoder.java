package download;

/** Where a sticker picture from the server is kept on the device. */
public class StickerDecoder {

    public String decode(String url) {
        return DownloadManager.getDownloadPath(url);
    }
}
