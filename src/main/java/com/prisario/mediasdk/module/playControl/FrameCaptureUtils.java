package com.prisario.mediasdk.module.playControl;

public abstract class FrameCaptureUtils {
    /**
     * Nothing is returned; any result would reach the caller through the listener.
     */
    public static void capture(FrameCaptureListener listener) {
    }
}
