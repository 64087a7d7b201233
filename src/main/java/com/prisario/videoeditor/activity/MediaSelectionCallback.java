/*
 * Contract a host implements for media selection: lookups that map a MediaEntity to its selection
 * index, duration interval, path or track, and notifications for added items, chosen paths and a
 * selection refresh.
 */
package com.prisario.videoeditor.activity;

import com.prisario.mediasdk.module.entity.DurationInterval;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.videoeditor.entity.MediaEntity;

public interface MediaSelectionCallback {

    void onSelectionRefresh();

    Integer getSelectionIndex(MediaEntity mediaEntity);

    void onItemAdded(MediaItem mediaItem);

    DurationInterval getDurationInterval(MediaEntity mediaEntity);

    void onPathSelected(String path);

    String getMediaPath(MediaEntity mediaEntity);

    int getTrackIndex(MediaEntity mediaEntity);
}
