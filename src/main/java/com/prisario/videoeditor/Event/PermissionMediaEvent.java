package com.prisario.videoeditor.Event;

/** Result of the media permission request. */
public class PermissionMediaEvent {
    private final boolean granted;

    public PermissionMediaEvent(boolean granted) {
        this.granted = granted;
    }

    public boolean getGranted() {
        return granted;
    }
}
