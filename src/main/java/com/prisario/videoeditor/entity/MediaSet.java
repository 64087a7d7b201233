/*
 * Serializable folder summary whose fields are public and mostly mirrored by getter and setter
 * pairs; photoCount has no accessor, so it can be read or changed only through the field itself.
 */
package com.prisario.videoeditor.entity;

/**
 * A media folder of the pickers: bucket, name, cover and how many items (videos, photos without GIFs) it holds.
 */
public class MediaSet implements java.io.Serializable {
    public int bucketId;
    public String name;
    public int count;
    public String coverpath;
    public boolean selected;
    public int videoCount;
    /** Photos in the set, GIFs included. */
    public int photoCount;
    /**
     * Photo count with GIFs left out, unlike photoCount; the two are separate fields, and setting
     * one does not change the other.
     */
    public int photoNoGifCount;

    /**
     * Leaves every count at 0, name and cover path null, and selected false.
     */
    public MediaSet() {
    }

    /**
     * Fills only the identity and display fields; videoCount, photoCount and photoNoGifCount stay
     * 0 until they are set separately.
     */
    public MediaSet(int bucketId, String name, int count, String coverpath, boolean selected) {
        this.bucketId = bucketId;
        this.name = name;
        this.count = count;
        this.coverpath = coverpath;
        this.selected = selected;
    }

    public int getBucketId() {
        return bucketId;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCoverpath() {
        return coverpath;
    }

    public void setCoverpath(String coverpath) {
        this.coverpath = coverpath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getPhotoNoGifCount() {
        return photoNoGifCount;
    }

    public void setPhotoNoGifCount(int photoNoGifCount) {
        this.photoNoGifCount = photoNoGifCount;
    }
}
