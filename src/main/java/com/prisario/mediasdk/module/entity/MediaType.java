package com.prisario.mediasdk.module.entity;

/** Kind of a clip in a project: a video, a photo, or an audio track. */
public enum MediaType {
    VIDEO,
    PHOTO,
    AUDIO
}
