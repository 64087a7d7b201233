package com.prisario.mediasdk.module.entity;

/**
 * Export resolutions; {@code index} is the position on the resolution selector and {@code width} the
 * length in pixels of the shorter side of the output.
 */
public enum ResolutionType {
    _480p_(0, 480, 2_000_000),
    _720p_(1, 720, 5_000_000),
    _1080p_(2, 1080, 8_000_000),
    _1440p_(3, 1440, 16_000_000),
    _2160p_(4, 2160, 35_000_000);

    public final int index;
    public final int width;
    /** Bitrate (bits per second) at the recommended level and 30 fps. */
    private final int baseRate;

    ResolutionType(int index, int width, int baseRate) {
        this.index = index;
        this.width = width;
        this.baseRate = baseRate;
    }

    public int getIndex() {
        return index;
    }

    public int getWidth() {
        return width;
    }

    /** Display name, e.g. "720P". */
    public String getName() {
        return width + "P";
    }

    /**
     * Bitrate in bits per second for this resolution at a quality level (0 low, 1 recommended, 2 high)
     * and frame rate; e.g. 720p, level 1, 30 fps gives 5,000,000.
     */
    public int getMatchRate(int bitrateLevel, FrameType frameType) {
        float levelFactor;
        switch (bitrateLevel) {
            case 0: levelFactor = 0.6f; break;
            case 2: levelFactor = 1.5f; break;
            default: levelFactor = 1f; break;
        }
        int fps = frameType == null || frameType.frame == null ? 30 : frameType.frame;
        return (int) (baseRate * levelFactor * fps / 30f);
    }

    /** The type at selector position {@code index}; out of range gives 720p. */
    public static ResolutionType getResolution(int index) {
        for (ResolutionType type : values()) {
            if (type.index == index) {
                return type;
            }
        }
        return _720p_;
    }

    /** The type stored under its enum name ("_720p_"); unknown names give 720p. */
    public static ResolutionType getResolutionByName(String name) {
        for (ResolutionType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return _720p_;
    }
}
