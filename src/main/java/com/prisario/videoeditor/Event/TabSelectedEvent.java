package com.prisario.videoeditor.Event;

/** Tab chosen in the media picker. */
public class TabSelectedEvent {
    private final int position;

    public TabSelectedEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
