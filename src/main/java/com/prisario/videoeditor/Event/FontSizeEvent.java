package com.prisario.videoeditor.Event;

/** Text scale chosen in the font size panel. */
public class FontSizeEvent {
    private final float scale;

    public FontSizeEvent(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }
}
