/*
 * Holds one music entry as plain mutable data: every field is public and also reachable through a
 * matching getter and setter, and no method checks, clamps or derives a value, so keeping the
 * fields consistent with each other rests with whoever fills them.
 */
package com.prisario.videoeditor.entity;

import com.prisario.mediasdk.module.entity.DurationInterval;

/**
 * One music of the multi-music editor: the file, the part cut from it (ms) and its volume.
 */
public class CutMusicItem implements java.io.Serializable {
    public int itemId;
    public int type;
    public String title;
    public String path;
    /**
     * Kept apart from path, as originDuration is kept apart from duration; nothing in this class
     * sets one from the other.
     */
    public String originPath;
    public long size;
    public long duration;
    public long originDuration;
    /**
     * The setters store cutStart and cutEnd exactly as given; nothing here keeps cutStart below
     * cutEnd or within duration.
     */
    public long cutStart;
    public long cutEnd;
    /**
     * Defaults to 1f, so an item made with the no-arg constructor keeps full volume until
     * setVolume is called.
     */
    public float volume = 1f;
    /**
     * Null until setDurationInterval is called; the no-arg constructor likewise leaves title, path
     * and originPath null and every number at 0 apart from volume.
     */
    public DurationInterval durationInterval;

    public CutMusicItem() {
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getOriginDuration() {
        return originDuration;
    }

    public void setOriginDuration(long originDuration) {
        this.originDuration = originDuration;
    }

    public long getCutStart() {
        return cutStart;
    }

    public void setCutStart(long cutStart) {
        this.cutStart = cutStart;
    }

    public long getCutEnd() {
        return cutEnd;
    }

    public void setCutEnd(long cutEnd) {
        this.cutEnd = cutEnd;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public DurationInterval getDurationInterval() {
        return durationInterval;
    }

    public void setDurationInterval(DurationInterval durationInterval) {
        this.durationInterval = durationInterval;
    }
}
