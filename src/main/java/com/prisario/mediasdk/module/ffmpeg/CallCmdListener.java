package com.prisario.mediasdk.module.ffmpeg;

/**
 * Events of one ffmpeg job run by {@link CommonTaskHandle}: started, progress (0..100), the job's
 * result is ready ({@link #onNext()}), the elapsed time ({@link #onStop(int)}), the worker thread is
 * done ({@link #onInnerFinish()}), or it failed / was cancelled ({@link #error(String)}).
 */
public interface CallCmdListener {
    void onStart();

    void onProgress(int progress);

    void onNext();

    void onStop(int time);

    void onInnerFinish();

    void error(String message);
}
