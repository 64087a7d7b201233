package com.prisario.videoeditor.Event;

/** Duration (ms) of the project about to be shared. */
public class DurationEvent {
    private final long duration;

    public DurationEvent(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
