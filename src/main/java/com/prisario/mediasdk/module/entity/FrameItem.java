package com.prisario.mediasdk.module.entity;

/**
 * A clip as the theme frame sources draw it: its picture (path, size, rotation, or the default
 * picture), the output ratio, and the background behind it (type 0/2 colour, 1 blurred picture,
 * 3 background image; blur level).
 */
public interface FrameItem {
    String getPath();

    int getWidth();

    int getHeight();

    int getRotation();

    RatioType getRatioType();

    int getBackgroundType();

    int getBackgroundColor();

    int getBlurLevel();

    String getBackgroundPath();

    /** True when the clip's own picture cannot be used and the default picture stands in. */
    boolean isUseDefault();
}
