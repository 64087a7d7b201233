/*
 * Plain serializable holder whose bucket id and name are public fields that the getters and
 * setters read and write without any check.
 */
package com.prisario.videoeditor.entity;

/**
 * The media folder selected in a picker.
 */
public class MediaFolder implements java.io.Serializable {
    public int bucketId;
    public String name;

    public MediaFolder() {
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
}
