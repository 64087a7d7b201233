package com.prisario.videoeditor.Event;

/** Colour picked in a colour panel, with the picker position. */
public class ColorChangedEvent {
    private final int color;
    private final int position;

    public ColorChangedEvent(int color, int position) {
        this.color = color;
        this.position = position;
    }

    public int getColor() {
        return color;
    }

    public int getPosition() {
        return position;
    }
}
