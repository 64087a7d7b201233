/*
 * Stateless abstract holder of three static methods. Each takes a
 * GLShowSurfaceView.OnPlaybackStateListener plus one value: a position in ms, a boolean or an int
 * sum.
 */
package com.example.libvideoglsdk;

public abstract class PlaybackListenerUtil {

    public static void notifyPlaybackPosition(GLShowSurfaceView.OnPlaybackStateListener cb, long posMs) {
    }

    public static void notifyPlaybackLooping(GLShowSurfaceView.OnPlaybackStateListener cb, boolean buffering) {
    }

    public static void notifyPlaybackCount(GLShowSurfaceView.OnPlaybackStateListener cb, int sum) {
    }
}
