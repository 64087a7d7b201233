/*
 * Converts media items into photo-editor Photo objects. A full MediaEntity copies its id, path,
 * dates and bucket data. An SDK item whose extra is a MediaEntity goes through that same
 * conversion, so the richer fields are kept. Any other item yields a Photo with only id and path
 * set.
 */
package com.prisario.videoeditor.utils;

import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.videoeditor.entity.MediaEntity;

public abstract class PhotoConverter {

    public static Photo toPhoto(MediaEntity video) {
        Photo photo = new Photo();
        photo.setId(video.id);
        photo.setData(video.path);
        photo.setDateTaken(video.dateTaken);
        photo.setLastModify(video.dateModify);
        photo.setBucketId(video.bucketId);
        photo.setBucketName(video.bucketName);
        return photo;
    }

    public static Photo toPhoto(PhotoMediaItem photoMediaItem) {
        if (photoMediaItem.getExtra() instanceof MediaEntity) {
            return toPhoto((MediaEntity) photoMediaItem.getExtra());
        }
        Photo photo = new Photo();
        photo.setId(photoMediaItem.getId());
        photo.setData(photoMediaItem.getPath());
        return photo;
    }
}
