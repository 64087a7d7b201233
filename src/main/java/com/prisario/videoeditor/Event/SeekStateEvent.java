package com.prisario.videoeditor.Event;

/** Seek state of the cut screen: seeking, at cut start, at cut end. */
public class SeekStateEvent {
    private final boolean seeking;
    private final boolean cutStart;
    private final boolean cutEnd;

    public SeekStateEvent(boolean seeking, boolean cutStart, boolean cutEnd) {
        this.seeking = seeking;
        this.cutStart = cutStart;
        this.cutEnd = cutEnd;
    }

    public boolean isSeeking() {
        return seeking;
    }

    public boolean isCutStart() {
        return cutStart;
    }

    public boolean isCutEnd() {
        return cutEnd;
    }
}
