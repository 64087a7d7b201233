package com.prisario.mediasdk.module.ffmpeg;

/**
 * A {@link CallCmdListener} for one cut/trim/split command as the video-trim screen uses it: the
 * command's output is ready in {@link #next()}; start and elapsed time are optional.
 */
public interface SingleCmdListener extends CallCmdListener {
    void next();

    @Override
    default void onStart() {
    }

    @Override
    default void onNext() {
        next();
    }

    @Override
    default void onStop(int time) {
    }
}
