package com.prisario.mediasdk.module.opengl.theme.action;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.entity.BGInfo;

/**
 * Shared behaviour for theme actions that keep no layer of their own (NoopThemeAction): a solid
 * colour background is cleared to directly, and a video frame is drawn as a plain frame.
 */
public final class ThemeActionHelper {

    private ThemeActionHelper() {
    }

    /**
     * A solid colour background (type 0 or 2, see {@link BGInfo}) becomes the GL clear colour;
     * other backgrounds are drawn by their own layers.
     */
    public static void setIsPureColor(ThemeAction action, BGInfo info) {
        if (info == null) return;
        int type = info.getBackroundType();
        if (type != 0 && type != 2) return;
        int color = info.getColorValue();
        GLES20.glClearColor(((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f,
                (color & 0xFF) / 255f, ((color >>> 24) & 0xFF) / 255f);
    }

    /** A video frame is drawn the way the action draws any frame. */
    public static void drawVideoFrame(ThemeAction action, int currentFrame) {
        action.drawFrame();
    }
}
