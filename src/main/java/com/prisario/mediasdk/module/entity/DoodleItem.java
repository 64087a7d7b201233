package com.prisario.mediasdk.module.entity;

/**
 * An overlay placed on the video (text, picture/GIF or PAG sticker): what it shows, where and how it
 * is placed on the preview (size, translation, angle, scale, flips, relative to the base area
 * {@code baseW} x {@code baseH}), its stacking order and the time it shows
 * ({@code durationInterval}).
 */
public class DoodleItem extends MediaItem {
    private static final long serialVersionUID = 1L;

    private String doodleId;
    private WaterMarkType waterMarkType;
    private int priority;
    private String doodleSrcPath;
    private float baseW;
    private float baseH;
    private float tranX;
    private float tranY;
    private float angle;
    private boolean gif;
    /** Bit flags: 1 horizontal, 2 vertical. */
    private int flipState;
    private int resourceId;
    private float scale = 1f;
    private DurationInterval durationInterval;
    private String originPath;
    private long originDuration;
    private long cutStart;
    private long cutEnd;

    public DoodleItem() {
        super(MediaType.PHOTO);
    }

    public DoodleItem(WaterMarkType waterMarkType) {
        this();
        this.waterMarkType = waterMarkType;
    }

    public String getDoodleId() { return doodleId; }
    public void setDoodleId(String doodleId) { this.doodleId = doodleId; }
    public WaterMarkType getWaterMarkType() { return waterMarkType; }
    public void setWaterMarkType(WaterMarkType waterMarkType) { this.waterMarkType = waterMarkType; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public String getDoodleSrcPath() { return doodleSrcPath; }
    public void setDoodleSrcPath(String doodleSrcPath) { this.doodleSrcPath = doodleSrcPath; }
    public float getBaseW() { return baseW; }
    public void setBaseW(float baseW) { this.baseW = baseW; }
    public float getBaseH() { return baseH; }
    public void setBaseH(float baseH) { this.baseH = baseH; }
    /** Bean name of {@link #getBaseW()} in the stored row. */
    public float getBasew() { return baseW; }
    public void setBasew(float basew) { this.baseW = basew; }
    public float getTranX() { return tranX; }
    public void setTranX(float tranX) { this.tranX = tranX; }
    public float getTranY() { return tranY; }
    public void setTranY(float tranY) { this.tranY = tranY; }
    /** Bean names of {@link #getTranX()}/{@link #getTranY()} in the stored row. */
    public float getTranx() { return tranX; }
    public void setTranx(float tranx) { this.tranX = tranx; }
    public float getTrany() { return tranY; }
    public void setTrany(float trany) { this.tranY = trany; }
    public float getAngle() { return angle; }
    public void setAngle(float angle) { this.angle = angle; }
    public boolean getGif() { return gif; }
    public void setGif(boolean gif) { this.gif = gif; }
    public int getFlipState() { return flipState; }
    public void setFlipState(int flipState) { this.flipState = flipState; }
    public int getResourceId() { return resourceId; }
    public void setResourceId(int resourceId) { this.resourceId = resourceId; }
    public float getScale() { return scale; }
    public void setScale(float scale) { this.scale = scale; }
    public DurationInterval getDurationInterval() { return durationInterval; }
    public void setDurationInterval(DurationInterval durationInterval) { this.durationInterval = durationInterval; }
    public String getOriginPath() { return originPath; }
    public void setOriginPath(String originPath) { this.originPath = originPath; }
    public long getOriginDuration() { return originDuration; }
    public void setOriginDuration(long originDuration) { this.originDuration = originDuration; }
    public long getCutStart() { return cutStart; }
    public void setCutStart(long cutStart) { this.cutStart = cutStart; }
    public long getCutEnd() { return cutEnd; }
    public void setCutEnd(long cutEnd) { this.cutEnd = cutEnd; }

    /**
     * Records the sticker's placement from the sticker view: the base area it sits in, the top-left of
     * its rotated bounding box, its unscaled size, its angle in degrees and its scale.
     */
    public void setRectBound(float baseW, float baseH, float x, float y, int width, int height,
                             float angle, float scale) {
        this.baseW = baseW;
        this.baseH = baseH;
        this.tranX = x;
        this.tranY = y;
        setWidth(width);
        setHeight(height);
        this.angle = angle;
        this.scale = scale;
    }

    /** Width and height of the scaled sticker's bounding box after its rotation. */
    public float[] getRotateWidthHeight() {
        double w = getWidth() * scale;
        double h = getHeight() * scale;
        double rad = Math.toRadians(angle);
        double c = Math.abs(Math.cos(rad));
        double s = Math.abs(Math.sin(rad));
        return new float[]{(float) (w * c + h * s), (float) (w * s + h * c)};
    }

    @Override
    public DoodleItem clone() {
        DoodleItem copy = (DoodleItem) super.clone();
        copy.durationInterval = durationInterval == null ? null : durationInterval.copy();
        return copy;
    }
}
