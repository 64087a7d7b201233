/*
 * Holds one text colour as four ints and gives it value semantics: equals and hashCode both use
 * type, color0, color1 and orientation, so two separately built entities with the same numbers
 * match in sets, maps and list lookups.
 */
package com.prisario.videoeditor.entity;

/**
 * A text colour: a plain colour, or a gradient from color0 to color1 (color1 transparent for a plain colour) along an orientation.
 */
public class ColorEntity implements java.io.Serializable {
    public int type;
    public int color0;
    public int color1;
    public int orientation;

    public ColorEntity() {
    }

    /**
     * Sets only type and color0; color1 and orientation stay 0.
     */
    public ColorEntity(int type, int color0) {
        this.type = type;
        this.color0 = color0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getColor0() {
        return color0;
    }

    public void setColor0(int color0) {
        this.color0 = color0;
    }

    public int getColor1() {
        return color1;
    }

    public void setColor1(int color1) {
        this.color1 = color1;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ColorEntity)) return false;
        ColorEntity other = (ColorEntity) o;
        return type == other.type && color0 == other.color0 && color1 == other.color1 && orientation == other.orientation;
    }

    @Override
    public int hashCode() {
        // Folds the same four fields that equals compares, with 31 as multiplier and int overflow
        // wrapping silently; for example type 1, color0 2, color1 0 and orientation 0 give
        // ((1*31+2)*31+0)*31+0 = 31713.
        return ((type * 31 + color0) * 31 + color1) * 31 + orientation;
    }
}
