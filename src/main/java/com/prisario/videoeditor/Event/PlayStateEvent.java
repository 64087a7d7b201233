package com.prisario.videoeditor.Event;

/** Whether the trim screens' play button is shown. */
public class PlayStateEvent {
    private final boolean visible;

    public PlayStateEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isShowPlayButton() {
        return visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
