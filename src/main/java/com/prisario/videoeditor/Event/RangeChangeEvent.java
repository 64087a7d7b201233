package com.prisario.videoeditor.Event;

/** Posted when the trim range end moved. */
public class RangeChangeEvent {
    private final boolean changed;

    public RangeChangeEvent(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }
}
