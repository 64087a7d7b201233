package com.prisario.mediasdk.module.entity;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.Action;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget;

/**
 * One picture of a theme scene and the time window (ms, on the clip's timeline) it is on screen:
 * it shows from {@code startTime} to {@code endTime}, coming in over {@code enterTime}, holding for
 * {@code stayTime} and going out over {@code exitTime}.
 *
 * The theme actions place it on screen (as an action target) and look it up by time with
 * {@link #containsFrame(long)}.
 */
public class BitmapEntity implements ActionTarget {

    private long enterTime;
    private long stayTime;
    private long exitTime;
    private long startTime;
    private long endTime;
    private Bitmap bitmap;
    /** On-screen area the picture is laid out in (px). */
    private int width;
    private int height;
    private Action enterAction;
    private Action exitAction;
    /** Resting offset (GL units) and scale. */
    private float x;
    private float y;
    private float scale = 1f;
    private float[] pos;

    /** A window covering the whole clip. */
    public BitmapEntity() {
        this(0L, Long.MAX_VALUE);
    }

    /** Shown from {@code startTime} to {@code endTime}, holding the whole time. */
    public BitmapEntity(long startTime, long endTime) {
        this(0, (int) Math.min(Integer.MAX_VALUE, endTime - startTime), 0, startTime, endTime);
    }

    public BitmapEntity(int startTime, int endTime) {
        this((long) startTime, (long) endTime);
    }

    public BitmapEntity(long startTime, long endTime, Bitmap bitmap) {
        this(startTime, endTime);
        this.bitmap = bitmap;
    }

    public BitmapEntity(int enterTime, int stayTime, int exitTime, long startTime, long endTime) {
        this.enterTime = enterTime;
        this.stayTime = stayTime;
        this.exitTime = exitTime;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /** A copy of {@code other}: same window, same picture. */
    public BitmapEntity(BitmapEntity other) {
        this((int) other.enterTime, (int) other.stayTime, (int) other.exitTime, other.startTime, other.endTime);
        this.bitmap = other.bitmap;
        this.width = other.width;
        this.height = other.height;
        this.enterAction = other.enterAction;
        this.exitAction = other.exitAction;
        this.x = other.x;
        this.y = other.y;
        this.scale = other.scale;
        this.pos = other.pos == null ? null : other.pos.clone();
    }

    /** A window covering the whole clip. */
    public static BitmapEntity create() {
        return new BitmapEntity();
    }

    public long getEnterTime() { return enterTime; }
    public void setEnterTime(long enterTime) { this.enterTime = enterTime; }
    public long getStayTime() { return stayTime; }
    public void setStayTime(long stayTime) { this.stayTime = stayTime; }
    public long getExitTime() { return exitTime; }
    public void setExitTime(long exitTime) { this.exitTime = exitTime; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public Bitmap getBitmap() { return bitmap; }

    @Override public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    @Override public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    @Override public BitmapEntity getEntity() { return this; }
    @Override public Action getEnterAction() { return enterAction; }
    @Override public void setEnterAction(Action action) { this.enterAction = action; }
    @Override public Action getExitAction() { return exitAction; }
    @Override public void setExitAction(Action action) { this.exitAction = action; }
    public float getX() { return x; }
    public float getY() { return y; }
    public float getScale() { return scale; }

    @Override
    public void setTransform(float x, float y, float scale) {
        this.x = x;
        this.y = y;
        this.scale = scale;
    }

    @Override public void setVertex(float[] pos) { this.pos = pos; }
    @Override public float[] getPos() { return pos; }

    public BitmapEntity setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    /** Length of the window. */
    public long getDuration() {
        return endTime - startTime;
    }

    /** True while {@code frame} (a time in ms) is inside the window. */
    public boolean containsFrame(long frame) {
        return frame >= startTime && frame <= endTime;
    }

    public BitmapEntity copy() {
        return new BitmapEntity(this);
    }

    public BitmapEntity duplicate() {
        return new BitmapEntity(this);
    }

    /** The same picture and timing, {@code offset} ms later. */
    public BitmapEntity shiftBy(long offset) {
        BitmapEntity e = new BitmapEntity(this);
        e.startTime += offset;
        e.endTime += offset;
        return e;
    }

    /** The same picture and timing in the window right after this one. */
    public BitmapEntity next() {
        return shiftBy(endTime - startTime);
    }

    @Override
    public String toString() {
        return "BitmapEntity{" + startTime + ".." + endTime + ", enter=" + enterTime + ", stay=" + stayTime
                + ", exit=" + exitTime + "}";
    }
}
