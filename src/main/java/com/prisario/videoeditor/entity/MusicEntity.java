package com.prisario.videoeditor.entity;

/**
 * A music track of the music pages: a bundled or downloaded song, or one from the device, with its local copy.
 */
public class MusicEntity implements java.io.Serializable {
    public int id;
    public int type;
    public String name;
    public String artist;
    public String album;
    public String path;
    public String localPath;
    public String preview;
    /** The tag shown on the preview (from the catalogue's preview_tag). */
    public String previewTag;
    public String typeName;
    public String copyRight;
    public int duration;
    public long size;
    public char pinyinChar = '#';
    public boolean isLocal;
    /** When the track was added (0 when unknown); the search lists tracks in this order. */
    public long dateAdded;

    public MusicEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCopyRight() {
        return copyRight;
    }

    public void setCopyRight(String copyRight) {
        this.copyRight = copyRight;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public char getPinyinChar() {
        return pinyinChar;
    }

    public void setPinyinChar(char pinyinChar) {
        this.pinyinChar = pinyinChar;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    /** Device songs without an artist tag report MediaStore's "<unknown>". */
    public boolean isUnknownArtist() {
        return artist == null || artist.isEmpty() || "<unknown>".equals(artist);
    }

    /** The track as a picked audio entity, playing from its local copy when there is one. */
    public MediaEntity toMediaEntity() {
        MediaEntity entity = new MediaEntity();
        entity.id = id;
        entity.type = MediaEntity.TYPE_AUDIO;
        entity.title = name;
        entity.path = localPath != null ? localPath : path;
        entity.originPath = entity.path;
        entity.duration = duration;
        entity.originDuration = duration;
        entity.size = String.valueOf(size);
        return entity;
    }
}
