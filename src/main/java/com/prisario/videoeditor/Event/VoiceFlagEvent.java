package com.prisario.videoeditor.Event;

/** Whether the original voice is switched off. */
public class VoiceFlagEvent {
    private final boolean flag;

    public VoiceFlagEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
