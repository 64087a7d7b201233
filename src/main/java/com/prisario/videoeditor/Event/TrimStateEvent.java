package com.prisario.videoeditor.Event;

/** Whether a trim drag has started. */
public class TrimStateEvent {
    private final boolean isTrimStarted;

    public TrimStateEvent(boolean isTrimStarted) {
        this.isTrimStarted = isTrimStarted;
    }

    public boolean isTrimStarted() {
        return isTrimStarted;
    }
}
