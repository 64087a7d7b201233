/*
 * Holds one media-store photo as plain get/set properties filled in by the caller. PhotosParams
 * keeps a list of these to open the editors that work on several chosen photos.
 */
package com.prisario.photoeditor.entity;

/** A photo of the device's media store chosen for the editor; data is its file path. */
public class Photo {

    /**
     * The photo's row id in the media store.
     */
    private int id;
    private String data;
    private long dateTaken;
    private long lastModify;
    /**
     * The album (bucket) the photo is filed under, as an id and a display name.
     */
    private int bucketId;
    private String bucketName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public long getLastModify() {
        return lastModify;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public int getBucketId() {
        return bucketId;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }
}
