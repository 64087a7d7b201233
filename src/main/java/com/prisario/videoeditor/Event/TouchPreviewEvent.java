package com.prisario.videoeditor.Event;

/** Long-press preview of a media item; a null path/source hides the preview. */
public class TouchPreviewEvent {
    private final com.prisario.videoeditor.entity.MediaEntity entity;
    private final String path;
    private final boolean isImage;

    public TouchPreviewEvent(com.prisario.videoeditor.entity.MediaEntity entity, String path, boolean isImage) {
        this.entity = entity;
        this.path = path;
        this.isImage = isImage;
    }

    /** What the preview loads: the path. */
    public Object getSource() {
        return path;
    }

    public com.prisario.videoeditor.entity.MediaEntity getEntity() {
        return entity;
    }

    public String getPath() {
        return path;
    }

    public boolean getIsImage() {
        return isImage;
    }
}
