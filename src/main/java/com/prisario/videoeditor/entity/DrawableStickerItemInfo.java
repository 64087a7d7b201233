/*
 * Serializable record of one sticker placed on a video: its image source (a path or a drawable
 * resource id, plus a GIF flag and a JSON string), its on-screen transform of rotation, scale,
 * translation and center, a flip state, and the time window in which it shows. Callers build it
 * from the window's start and end times and fill in the rest through setters, which store values
 * as given without checks; toString dumps every field for logging.
 */
package com.prisario.videoeditor.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization ID is derived from the class's shape;
 * adding, removing or retyping a field makes previously serialized instances unreadable.
 */
public class DrawableStickerItemInfo implements Serializable {
    private String path;
    private int drawableId;
    private float degree;
    private float scale;
    private float translateX;
    private float translateY;
    private float centerX;
    private float centerY;
    private long startTime;
    private long endTime;
    private boolean isGif;
    private int flipState = 0;
    private String json;

    /**
     * Only the time window is set here: the transform fields, scale included, stay 0, path and
     * json stay null and isGif stays false until their setters run.
     */
    public DrawableStickerItemInfo(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getDegree() {
        return degree;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getFlipState() {
        return flipState;
    }

    public String getJson() {
        return json;
    }

    public String getPath() {
        return path;
    }

    public float getScale() {
        return scale;
    }

    public long getStartTime() {
        return startTime;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public boolean isGif() {
        return isGif;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFlipState(int flipState) {
        this.flipState = flipState;
    }

    public void setGif(boolean gif) {
        isGif = gif;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    public void setTranslateY(float translateY) {
        this.translateY = translateY;
    }

    @Override
    public String toString() {
        // path and json are wrapped in single quotes, so a null value appears as path='null'
        // rather than being left out.
        return "DrawableStickerItemInfo{" +
                "path='" + path + '\'' +
                ", drawableId=" + drawableId +
                ", degree=" + degree +
                ", scale=" + scale +
                ", translateX=" + translateX +
                ", translateY=" + translateY +
                ", centerX=" + centerX +
                ", centerY=" + centerY +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", isGif=" + isGif +
                ", flipState=" + flipState +
                ", json='" + json + '\'' +
                '}';
    }
}
