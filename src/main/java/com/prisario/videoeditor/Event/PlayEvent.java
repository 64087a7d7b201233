package com.prisario.videoeditor.Event;

/** Asks the works screen to play a finished video. */
public class PlayEvent {
    private final com.prisario.videoeditor.entity.ProjectVideo video;

    public PlayEvent(com.prisario.videoeditor.entity.ProjectVideo video) {
        this.video = video;
    }

    public com.prisario.videoeditor.entity.ProjectVideo getVideo() {
        return video;
    }
}
