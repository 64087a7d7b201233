package com.prisario.videoeditor.Event;

/** A music picked in the editor's music page; null when the pick failed. */
public class SelectMusicEvent {
    private final com.prisario.videoeditor.entity.MediaEntity mediaEntity;

    public SelectMusicEvent(com.prisario.videoeditor.entity.MediaEntity mediaEntity) {
        this.mediaEntity = mediaEntity;
    }

    public com.prisario.videoeditor.entity.MediaEntity getMediaEntity() {
        return mediaEntity;
    }
}
