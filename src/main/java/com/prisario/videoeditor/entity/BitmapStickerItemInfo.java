package com.prisario.videoeditor.entity;

/**
 * A bitmap doodle saved with a draft (JSON in the preferences); its file is deleted with the draft.
 */
public class BitmapStickerItemInfo implements java.io.Serializable {
    public String path;

    public BitmapStickerItemInfo() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
