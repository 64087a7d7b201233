package com.prisario.mediasdk.module.playControl;

public interface VideoControl {
    /**
     * Progress is given in microseconds, as the parameter name states.
     */
    void setPlayProgress(int curMicroseconds) ;
    void onStart();
    /** Gets the player going, as onStart does, before the first frame is asked for. */
    default void prepare() { onStart(); }
    void onPause();
    void onDestroy();
    void drawVideoFrame(int isRender);
    void setVideoLayout(int videoLeft, int videoTop, int videoRight, int videoBottom, int sarNum, int sarDen);
    void setVolume(int volume);

    /** Sets the control up before it plays; nothing by default. */
    default void init() { }

    /** The layout changed; the same as setVideoLayout by default. */
    default void onSurfaceChanged(int videoLeft, int videoTop, int videoRight, int videoBottom, int sarNum, int sarDen) {
        setVideoLayout(videoLeft, videoTop, videoRight, videoBottom, sarNum, sarDen);
    }
}
