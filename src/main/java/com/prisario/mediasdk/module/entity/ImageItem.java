package com.prisario.mediasdk.module.entity;

/** A clip as the photo-border providers see it: its output ratio, or nothing to show. */
public interface ImageItem {
    RatioType getRatioType();

    /** True when there is no picture to decorate. */
    boolean isEmpty();
}
