package com.prisario.videoeditor.entity;

/**
 * Background settings of a draft as saved in the preferences (JSON): zoom scale and image scale mode.
 */
public class SpBgInfo implements java.io.Serializable {
    public float zoomScale = 1f;
    public int imageScaleMode;

    public SpBgInfo() {
    }

    public float getZoomScale() {
        return zoomScale;
    }

    public void setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
    }

    public int getImageScaleMode() {
        return imageScaleMode;
    }

    public void setImageScaleMode(int imageScaleMode) {
        this.imageScaleMode = imageScaleMode;
    }
}
