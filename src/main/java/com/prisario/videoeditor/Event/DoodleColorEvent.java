package com.prisario.videoeditor.Event;

/** Colour picked for the doodle pen. */
public class DoodleColorEvent {
    private final int color;

    public DoodleColorEvent(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
