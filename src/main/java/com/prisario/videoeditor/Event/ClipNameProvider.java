package com.prisario.videoeditor.Event;

/** Chosen media folder: its bucket id and display name (the name may be filled in by the receiver). */
public class ClipNameProvider {
    private final int bucketId;
    private String name;

    public ClipNameProvider(int bucketId, String name) {
        this.bucketId = bucketId;
        this.name = name;
    }

    public int getBucketId() {
        return bucketId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
