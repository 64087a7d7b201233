package com.prisario.videoeditor.entity;

import android.media.MediaMetadataRetriever;

import com.prisario.mediasdk.module.entity.DurationInterval;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.MediaType;
import com.prisario.mediasdk.module.entity.VideoMediaItem;

import java.io.File;
import java.io.Serializable;

/**
 * One picked media file (photo, video or audio) as the pickers and the music pages know it:
 * its MediaStore row plus the trim state a video gets in the trim screens. Fields are public
 * because the Java pages read them directly.
 */
public class MediaEntity implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;
    /** Placeholder cell that asks for the media permission. */
    public static final int TYPE_PERMISSION = 4;

    /** Videos larger than this (pixels) are not decoded by the hardware decoders the editor uses. */
    private static final long MAX_HW_DECODE_PIXELS = 4096L * 2304L;

    public int id;
    public int type;
    public String path;
    public String title;
    public String mimeType;
    /** File size in bytes, as MediaStore gives it (text). */
    public String size;
    /** Duration in ms; for a trimmed video the trimmed length. */
    public long duration;
    /** Duration in ms before any trim. */
    public long originDuration;
    /** Path of the untrimmed file. */
    public String originPath;
    /** Path of the trimmed copy, null while the video is not trimmed. */
    public String trimPath;
    public DurationInterval videoCutInterval;
    public int width;
    public int height;
    public int rotation;
    public int bucketId;
    public String bucketName;
    public long dateAdd;
    public long dateModify;
    public long dateTaken;
    public String subscribeText;
    /** For an online track: its preview (cover) address. */
    public String mainText;
    /** For an online track: its copyright notice. */
    public String extraText;
    public boolean isSelected;
    /** 1 for an audio entry read from the music store. */
    public int isMusic;
    /** First letter of the title (or '#') that the music list sorts by name on. */
    public char pinyinChar = '#';

    public MediaEntity() {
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

    /** Maps the media SDK's type onto this entity's type codes. */
    public void setType(MediaType mediaType) {
        if (mediaType == MediaType.VIDEO) {
            this.type = TYPE_VIDEO;
        } else if (mediaType == MediaType.AUDIO) {
            this.type = TYPE_AUDIO;
        } else {
            this.type = TYPE_IMAGE;
        }
    }

    public MediaType getMediaType() {
        if (type == TYPE_VIDEO) return MediaType.VIDEO;
        if (type == TYPE_AUDIO) return MediaType.AUDIO;
        return MediaType.PHOTO;
    }

    public boolean isImage() {
        return type == TYPE_IMAGE;
    }

    public boolean isVideo() {
        return type == TYPE_VIDEO;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getOriginDuration() {
        return originDuration;
    }

    public void setOriginDuration(long originDuration) {
        this.originDuration = originDuration;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public String getTrimPath() {
        return trimPath;
    }

    public void setTrimPath(String trimPath) {
        this.trimPath = trimPath;
    }

    public DurationInterval getVideoCutInterval() {
        return videoCutInterval;
    }

    public void setVideoCutInterval(DurationInterval videoCutInterval) {
        this.videoCutInterval = videoCutInterval;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getBucketId() {
        return bucketId;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public long getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(long dateAdd) {
        this.dateAdd = dateAdd;
    }

    public long getDateModify() {
        return dateModify;
    }

    public void setDateModify(long dateModify) {
        this.dateModify = dateModify;
    }

    /**
     * A video whose frame is larger than the hardware decoders handle cannot be added; photos
     * and audio are never blocked.
     */
    public boolean shouldBlockHwDecodeAdd() {
        return type == TYPE_VIDEO && (long) width * height > MAX_HW_DECODE_PIXELS;
    }

    /** Takes over the trim state (cut interval and trimmed length) of a draft clip. */
    public void setVideoTrimCuttedValue(MediaItem item) {
        if (item == null) return;
        DurationInterval interval = item.getVideoCutInterval();
        this.videoCutInterval = interval;
        if (interval != null) {
            this.duration = interval.getInterval();
        }
    }

    /** Hands this entity's trim state (cut interval and trimmed length) back to the draft clip it was made from. */
    public void setVideoTrimCuttedToMediaItem(MediaItem item) {
        if (item == null) return;
        item.setVideoCutInterval(videoCutInterval);
        if (videoCutInterval != null) {
            item.setDuration(videoCutInterval.getInterval());
        }
    }

    /**
     * A video item made from this entity for the trim screen: the whole source is its length, and
     * it carries a copy of the cut interval, so the entity changes only through
     * setVideoTrimCuttedValue.
     */
    public MediaItem getTempMediaItem() {
        VideoMediaItem item = new VideoMediaItem();
        item.setPath(path);
        item.setTrimPath(trimPath);
        item.setSize(size == null ? 0L : Long.parseLong(size));
        item.setWidth(width);
        item.setHeight(height);
        item.setRotation(rotation);
        item.setAfterRotation(rotation);
        long sourceDuration = originDuration > 0 ? originDuration : duration;
        item.setDuration(sourceDuration);
        item.setVideoOriginDuration(sourceDuration);
        item.setVideoCutInterval(videoCutInterval == null ? null : videoCutInterval.copy());
        return item;
    }

    /** Reads a video's rotation from the file; runs on the calling thread. */
    public void loadRotationCurrentThread() {
        if (type != TYPE_VIDEO || path == null || !new File(path).exists()) return;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (value != null) {
                rotation = Integer.parseInt(value);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public MediaEntity clone() {
        try {
            return (MediaEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaEntity)) return false;
        MediaEntity other = (MediaEntity) o;
        return path != null ? path.equals(other.path) : other.path == null;
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }
}
