/*
 * Mutable draft that adds setters for the flags, page mode and video, audio and sticker lists. It
 * also adds edits by position (get, move, add, replace), plus clear and refresh. The overridden
 * getters repeat the DraftSource signatures unchanged.
 */
package com.prisario.videoeditor.draft;

import com.prisario.mediasdk.module.entity.MediaItem;

import java.util.List;

public interface EditableDraft extends DraftSource {
    @Override
    boolean isModified();
    @Override
    boolean isLocked();
    @Override
    Appearance getPageMode();
    void setModified(boolean modified);
    void setPageMode(Appearance mode);
    void setLocked(boolean locked);
    void setVideoItems(List<MediaItem> videos);
    void clearItems();
    void setAudioItems(List<MediaItem> audios);
    MediaItem getMediaItem(int position);
    void setStickerItems(List<MediaItem> stickers);
    void refresh();
    void moveItem(int fromPosition, int toPosition);
    void addMediaItem(MediaItem item, int position);
    boolean replaceMediaItem(int position, MediaItem item);
}
