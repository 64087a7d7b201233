package com.prisario.videoeditor.Event;

/** A media item tapped in a picker, with the on-screen location of its view. */
public class AddClipEvent {
    private final com.prisario.videoeditor.entity.MediaEntity entity;
    private final int[] selection;

    public AddClipEvent(com.prisario.videoeditor.entity.MediaEntity entity, int[] selection) {
        this.entity = entity;
        this.selection = selection;
    }

    public com.prisario.videoeditor.entity.MediaEntity getEntity() {
        return entity;
    }

    public int[] getSelection() {
        return selection;
    }
}
