package com.prisario.videoeditor.utils;

/**
 * Task lifecycle callbacks. No method takes arguments, so progress and failure carry no detail.
 */
public interface MediaTaskCallback {

    void onStart();

    void onProgress();

    void onSuccess();

    void onFailure();

    void onFinish();

}
