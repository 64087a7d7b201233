/*
 * Mutable record of a media file's title, artist, album, path, MIME type, list position and
 * thumbnail path, filled through setters. Equality and hashing use the title alone.
 */
package app.model2;

public class MediaEntry {
    private String title;
    private String artist;
    private String album;
    private String path;
    private String mimeType;
    private int position;
    private String thumbnailPath;

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Only the title is compared. Two entries with the same title but different paths count as
     * equal, so a HashSet keeps only the first one added.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MediaEntry that = (MediaEntry) o;
        return this.title.equals(that.title);
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    /**
     * Hashes the same single field that equals compares, which keeps the two consistent.
     */
    @Override
    public int hashCode() {
        return this.title.hashCode();
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
