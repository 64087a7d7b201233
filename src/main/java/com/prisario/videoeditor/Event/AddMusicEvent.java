package com.prisario.videoeditor.Event;

/** A music or sound picked to be added or cut. */
public class AddMusicEvent {
    private final com.prisario.videoeditor.entity.MediaEntity entity;

    public AddMusicEvent(com.prisario.videoeditor.entity.MediaEntity entity) {
        this.entity = entity;
    }

    public com.prisario.videoeditor.entity.MediaEntity getEntity() {
        return entity;
    }
}
