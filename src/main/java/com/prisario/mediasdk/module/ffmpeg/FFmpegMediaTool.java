package com.prisario.mediasdk.module.ffmpeg;

/** Control of the ffmpeg job running on {@link CommonTaskHandle}. */
public final class FFmpegMediaTool {
    public static final FFmpegMediaTool INSTANCE = new FFmpegMediaTool();

    private FFmpegMediaTool() {
    }

    /** Stops the running ffmpeg job (its progress poller and the native export). */
    public void cancelTask() {
        CommonTaskHandle.get().shutDownNow();
    }
}
