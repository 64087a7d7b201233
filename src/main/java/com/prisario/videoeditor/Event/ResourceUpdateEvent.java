package com.prisario.videoeditor.Event;

/** Resource kinds (ThemeDataRefreshEvent flags) whose data was reloaded. */
public class ResourceUpdateEvent {
    private final int flags;

    public ResourceUpdateEvent(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }
}
