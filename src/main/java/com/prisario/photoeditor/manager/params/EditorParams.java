package com.prisario.photoeditor.manager.params;

/** Opens the single-photo editor on one image file. */
public class EditorParams extends BaseParams<EditorParams> {

    private String path;

    public EditorParams setPath(String path) {
        this.path = path;
        return this;
    }

    public EditorParams setPhotoPath(String path) {
        return setPath(path);
    }

    public String getPath() {
        return path;
    }
}
