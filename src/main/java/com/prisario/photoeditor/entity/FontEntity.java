package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.Objects;

import photoeditor.PhotoEditorLauncher;

/**
 * A text font of the editor. Language "Local" marks a font bundled in assets (fontPath is the
 * asset path, or "NORMAL" for the system sans-serif); any other font is downloaded from
 * downloadPath to savePath and unpacked into unzipPath, where its file is "font".
 */
public class FontEntity implements Parcelable {

    private String fontName;
    private String language;
    private String fontPath;
    private String thumbPath;
    private String downloadPath;
    private String savePath;
    private String unzipPath;
    private int sort;

    public FontEntity() {
    }

    protected FontEntity(Parcel in) {
        fontName = in.readString();
        language = in.readString();
        fontPath = in.readString();
        thumbPath = in.readString();
        downloadPath = in.readString();
        savePath = in.readString();
        unzipPath = in.readString();
        sort = in.readInt();
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    /** Where the downloaded archive goes: by default the font folder of the editor's materials. */
    public String getSavePath() {
        if (savePath == null && downloadPath != null) {
            savePath = new File(fontDir(), baseName() + ".zip").getAbsolutePath();
        }
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /** Where the archive is unpacked: by default beside the archive, under the archive's name. */
    public String getUnzipPath() {
        if (unzipPath == null && downloadPath != null) {
            unzipPath = new File(fontDir(), baseName()).getAbsolutePath();
        }
        return unzipPath;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    private static File fontDir() {
        return new File(PhotoEditorLauncher.getInstance().getResourceManager().getResourceDir(), "font");
    }

    private String baseName() {
        String name = downloadPath.substring(downloadPath.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Two entities are the same font when their font paths and download paths agree. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FontEntity)) {
            return false;
        }
        FontEntity other = (FontEntity) o;
        return Objects.equals(fontPath, other.fontPath) && Objects.equals(downloadPath, other.downloadPath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fontPath, downloadPath);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fontName);
        dest.writeString(language);
        dest.writeString(fontPath);
        dest.writeString(thumbPath);
        dest.writeString(downloadPath);
        dest.writeString(savePath);
        dest.writeString(unzipPath);
        dest.writeInt(sort);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FontEntity> CREATOR = new Creator<FontEntity>() {
        @Override
        public FontEntity createFromParcel(Parcel in) {
            return new FontEntity(in);
        }

        @Override
        public FontEntity[] newArray(int size) {
            return new FontEntity[size];
        }
    };
}
