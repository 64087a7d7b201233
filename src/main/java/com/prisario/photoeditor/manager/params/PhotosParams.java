package com.prisario.photoeditor.manager.params;

import com.prisario.photoeditor.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/** Params of the editors that work on a set of chosen photos (collage, freestyle, stitch, multi-fit). */
@SuppressWarnings("unchecked")
public abstract class PhotosParams<T extends PhotosParams<T>> extends BaseParams<T> {

    private final ArrayList<Photo> photos = new ArrayList<>();

    public T setPhotos(List<Photo> photos) {
        this.photos.clear();
        if (photos != null) {
            this.photos.addAll(photos);
        }
        return (T) this;
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }
}
