package com.prisario.videoeditor.Event;

import com.prisario.videoeditor.entity.localRepository.StickerGalleryData;

/**
 * A sticker picked for the draft: a file path (photo, GIF or PAG) or a built-in resource id, and
 * whether it came from the user's gallery.
 */
public class StickerSelectedEvent {
    private final String path;
    private final boolean isGif;
    private final int resourceId;
    private final boolean isGallery;

    public StickerSelectedEvent(String path, boolean isGif, int resourceId, boolean isGallery) {
        this.path = path;
        this.isGif = isGif;
        this.resourceId = resourceId;
        this.isGallery = isGallery;
    }

    public StickerSelectedEvent(StickerGalleryData data) {
        this(data.getPath(), data.isGif(), data.getResourceId(), data.getIsGallery());
    }

    public String getPath() {
        return path;
    }

    public boolean isGif() {
        return isGif;
    }

    public int getResourceId() {
        return resourceId;
    }

    public boolean getIsGallery() {
        return isGallery;
    }
}
