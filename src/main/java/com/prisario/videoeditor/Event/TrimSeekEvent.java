package com.prisario.videoeditor.Event;

/** Whether playback should restart from the trim start. */
public class TrimSeekEvent {
    private final boolean seekToStart;

    public TrimSeekEvent(boolean seekToStart) {
        this.seekToStart = seekToStart;
    }

    public boolean isSeekToStart() {
        return seekToStart;
    }
}
