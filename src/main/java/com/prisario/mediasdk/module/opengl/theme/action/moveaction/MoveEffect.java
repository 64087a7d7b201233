package com.prisario.mediasdk.module.opengl.theme.action.moveaction;

/**
 * A GL effect that a progress-driven action draws: created once on the GL thread, told the view
 * size, then for each frame given the frame number and the progress 0..1 and asked to draw the
 * texture.
 */
public abstract class MoveEffect {

    protected int width;
    protected int height;
    protected int frame;
    protected float progress;

    /** Creates the GL program of the effect. */
    public abstract void onCreate();

    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public abstract void draw(int textureId);
}
