/*
 * Static hooks for attaching, detaching and passing progress or events to a VideoControl or
 * player; every method body is empty, so calls have no effect.
 */
package com.prisario.mediasdk.module.playControl;

public abstract class PlayerBinder {

    public static void attach(VideoControl control, int mediaType) {
    }

    public static void detach(VideoControl control) {
    }

    public static void setPlayProgress(VideoControl control, int progress) {
    }

    public static void notifyPlayer(Object renderer, int event) {
    }

    public static void notifyProgress(app.player.Player2 player, int progress) {
    }
}
