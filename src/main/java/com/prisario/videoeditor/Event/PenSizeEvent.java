package com.prisario.videoeditor.Event;

/** Doodle pen size change: scale and the pen it applies to. */
public class PenSizeEvent {
    private final float scale;
    private final com.prisario.videoeditor.view.doodle.DoodlePen pen;

    public PenSizeEvent(float scale, com.prisario.videoeditor.view.doodle.DoodlePen pen) {
        this.scale = scale;
        this.pen = pen;
    }

    public float getScale() {
        return scale;
    }

    public com.prisario.videoeditor.view.doodle.DoodlePen getPen() {
        return pen;
    }
}
