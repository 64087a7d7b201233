/*
 * A mutable serializable value holder: each field is public and also reachable through a getter
 * and setter pair that reads or writes it with no checks, so both access routes see the same
 * state.
 */
package com.prisario.videoeditor.entity;

/**
 * A filter set (or transition category) entry: its name, tag, thumbnail, label colour and index.
 */
public class FilterEntity implements java.io.Serializable {
    public int nameId;
    public String tag;
    public int drawableId;
    public int color;
    public int type;

    /**
     * Leaves every int field at 0 and tag null until the setters or the public fields fill them.
     */
    public FilterEntity() {
    }

    /**
     * Copies the five arguments unchanged into the fields of the same names; nothing is checked,
     * so a null tag is kept as null.
     */
    public FilterEntity(int nameId, String tag, int drawableId, int color, int type) {
        this.nameId = nameId;
        this.tag = tag;
        this.drawableId = drawableId;
        this.color = color;
        this.type = type;
    }

    public int getNameId() {
        return nameId;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
