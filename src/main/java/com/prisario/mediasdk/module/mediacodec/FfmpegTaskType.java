package com.prisario.mediasdk.module.mediacodec;

/** Kind of a background ffmpeg task. */
public enum FfmpegTaskType {
    /** An editing job (cut, crop, compress ...) run as ffmpeg command lines. */
    COMMON_TASK
}
