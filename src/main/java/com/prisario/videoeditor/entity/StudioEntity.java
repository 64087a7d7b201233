/*
 * Holds one home-screen work, filled either through the five-argument constructor or field by
 * field. Every field is public as well as reachable through its getter and setter, and nothing is
 * checked or derived.
 */
package com.prisario.videoeditor.entity;

/**
 * The latest work shown on the home screen: its kind, file, title, length (ms) and update date.
 */
public class StudioEntity implements java.io.Serializable {
    public int type;
    public String path;
    public String name;
    public long duration;
    public java.util.Date updateDate;

    public StudioEntity() {
    }

    public StudioEntity(int type, String path, String name, long duration, java.util.Date updateDate) {
        this.type = type;
        this.path = path;
        this.name = name;
        this.duration = duration;
        this.updateDate = updateDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * The Date is stored and returned as the same object, so changing the result of
     * getUpdateDate() changes this entity too.
     */
    public java.util.Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(java.util.Date updateDate) {
        this.updateDate = updateDate;
    }
}
