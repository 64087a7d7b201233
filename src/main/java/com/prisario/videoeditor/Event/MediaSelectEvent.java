/*
 * Describes a media selection change: the entity, its index, and either an id array or a selected
 * flag, depending on which constructor was used. The id constructor leaves `selected` false. The
 * boolean constructor leaves `ids` null, so callers must check it.
 */
package com.prisario.videoeditor.Event;

import com.prisario.videoeditor.entity.MediaEntity;

public class MediaSelectEvent {
    private int[] ids;
    private MediaEntity entity;
    private int index;
    private boolean selected = false;

    public MediaSelectEvent(MediaEntity entity, int[] ids, int index){
        this.entity = entity;
        this.ids = ids;
        this.index = index;
    }

    public MediaEntity getEntity() {
        return entity;
    }

    public int[] getIds() {
        return ids;
    }

    public int getIndex() {
        return index;
    }

    public boolean isSelected() {
        return selected;
    }

    public MediaSelectEvent(MediaEntity entity, boolean selectStatus, int index)
    {
        this.entity = entity;
        this.selected = selectStatus;
        this.index = index;
    }
}
