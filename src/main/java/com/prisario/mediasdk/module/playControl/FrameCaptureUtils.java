package com.prisario.mediasdk.module.playControl;

public abstract class FrameCaptureUtils {
    /**
     * Nothing is returned; any result would reach the caller through the listener.
     */
    public static void capture(FrameCaptureListener listener) {
    }

    /**
     * A listener's default end of capture: the frames were already delivered one by one, so
     * there is nothing left to hand over.
     */
    public static void onFinish(FrameCaptureListener listener) {
    }
}
