/*
 * Holds a clip's placement values as plain mutable fields; copy gives a separate instance with the
 * same values, so changing one does not change the other.
 */
package com.prisario.mediasdk.module.entity;

import java.io.Serializable;

/** Placement of a clip inside the frame: rotation angle, scale, offset and mirroring. */
public class MediaMatrix implements Serializable {
    private static final long serialVersionUID = 1L;

    private float angle;
    /**
     * Scale starts at 1, so a new matrix leaves the size unchanged, while angle, offsets and
     * mirroring start at zero or false.
     */
    private float scale = 1f;
    private float offsetX;
    private float offsetY;
    private boolean isMirror;

    public float getAngle() { return angle; }
    public void setAngle(float angle) { this.angle = angle; }
    public float getScale() { return scale; }
    public void setScale(float scale) { this.scale = scale; }
    public float getOffsetX() { return offsetX; }
    public void setOffsetX(float offsetX) { this.offsetX = offsetX; }
    public float getOffsetY() { return offsetY; }
    public void setOffsetY(float offsetY) { this.offsetY = offsetY; }
    public boolean isMirror() { return isMirror; }
    public void setMirror(boolean mirror) { isMirror = mirror; }

    /**
     * Copies each field by hand, so any field added to the class must also be added here.
     */
    public MediaMatrix copy() {
        MediaMatrix m = new MediaMatrix();
        m.angle = angle;
        m.scale = scale;
        m.offsetX = offsetX;
        m.offsetY = offsetY;
        m.isMirror = isMirror;
        return m;
    }
}
