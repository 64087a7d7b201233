/*
 * Read-only view of a draft: its id, its lock and modified flags, its project and page mode, and
 * separate media item lists for video, audio, stickers and text.
 */
package com.prisario.videoeditor.draft;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.videoeditor.entity.Project;

import java.util.List;

public interface DraftSource {
    String getDraftId();
    boolean isLocked();
    boolean isModified();
    Project getProject();
    Appearance getPageMode();
    List<MediaItem> getVideoItems();
    List<MediaItem> getAudioItems();
    List<MediaItem> getStickerItems();
    List<MediaItem> getTextItems();
}
