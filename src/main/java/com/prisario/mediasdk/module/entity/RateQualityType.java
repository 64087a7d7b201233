package com.prisario.mediasdk.module.entity;

/**
 * Compression target resolutions, from the highest down. {@code width} is the length in pixels of the
 * shorter side, {@code mediumRate} a usual video bitrate at that size in bits per second.
 */
public enum RateQualityType {
    _2160p_(2160, 35_000_000),
    _1440p_(1440, 16_000_000),
    _1080p_(1080, 8_000_000),
    _720p_(720, 5_000_000),
    _640p_(640, 3_500_000),
    _540p_(540, 2_500_000),
    _480p_(480, 2_000_000),
    _360p_(360, 1_000_000),
    _240p_(240, 500_000);

    public final int width;
    public final int mediumRate;

    RateQualityType(int width, int mediumRate) {
        this.width = width;
        this.mediumRate = mediumRate;
    }

    public int getWidth() {
        return width;
    }

    public int getMediumRate() {
        return mediumRate;
    }

    /** Display name, e.g. "720P". */
    public String getName() {
        return width + "P";
    }

    /** The next lower resolution (the lowest one stays itself): the default compression target. */
    public RateQualityType getFloorType() {
        RateQualityType[] all = values();
        return ordinal() + 1 < all.length ? all[ordinal() + 1] : this;
    }

    /**
     * The resolution class of a video whose shorter side is {@code width} pixels: the lowest entry at
     * least that large (a 700 px video counts as 720p); larger than all gives the highest.
     */
    public static RateQualityType getResolutionByWidth(int width) {
        RateQualityType[] all = values();
        for (int i = all.length - 1; i >= 0; i--) {
            if (all[i].width >= width) {
                return all[i];
            }
        }
        return all[0];
    }
}
