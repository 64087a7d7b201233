package com.prisario.mediasdk.module.entity;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;

import org.libpag.PAGFile;

import app.gl.filter.BaseGlFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One clip of a project (a photo or a video) as the editor, the preview and the themes see it:
 * where it comes from, its size and rotation, how long it shows, its filter, adjust filters and
 * transition, its trim/cut state, and the bitmaps a theme prepared for it. Durations are in ms.
 * {@link VideoMediaItem} and {@link PhotoMediaItem} are the two kinds.
 */
public abstract class MediaItem implements Serializable, Cloneable, FrameItem, ImageItem {
    private static final long serialVersionUID = 1L;

    /** Videos whose longer side is above this many pixels are decoded as high resolution. */
    public static final int HIGH_RES_SIDE = 1920;

    /** Id of the picker entry the clip was made from; 0 = none. */
    private int id;
    private String projectId;
    private String name;
    private String path;
    private long size;
    private int width;
    private int height;
    private int rotation;
    private int afterRotation;
    private MediaType mediaType;

    /** Shown duration with the current theme. */
    private long duration;
    /** Duration before theme/transition clamping (for videos: the trimmed length). */
    private long tempDuration;
    /** Duration the clip had with no theme; 0 = not recorded yet. */
    private long noneThemeDuration;
    /** Duration of the theme's PAG overlay on this clip; 0 = the clip duration. */
    private long pagDuration;
    private float speed = 1f;
    private float volume = 100f;

    /** The clip's main (look) filter. */
    private transient BaseGlFilter afilter;
    private int filterProgress;
    /** The clip's adjust filters (brightness, contrast, curves ...). */
    private transient List<BaseGlFilter> adjustFilters;
    /** The transition into this clip. */
    private transient TransitionFilter transitionFilter;

    private DurationInterval videoCutInterval;
    private MediaMatrix mediaMatrix;
    private float[] cropTexture;
    private transient Rect cropRect;
    private String cropPath;

    private transient List<List<Bitmap>> dynamicMitmaps = new ArrayList<>();
    private transient List<Bitmap> mimapBitmaps = new ArrayList<>();
    /** PAG particle files the theme lays over this clip. */
    private transient List<PAGFile> themePags = new ArrayList<>();
    private transient Bitmap bitmap;

    private int customW;
    private int customH;
    private transient int videoTexture = -1;

    /** Trimmed copy of a video (the file the editor uses instead of {@code path}). */
    private String trimPath;
    /** Audio of the clip prepared for the export mix. */
    private String murgePath;
    /** Audio of the clip with its volume applied. */
    private String volumePath;
    /** Audio of the clip with its speed applied. */
    private String speedPath;
    private String reversePath;
    private String videoPath;
    private String videoTrimAudioPath;
    private String extracAudioPath;
    /** Length of the source video before any trim. */
    private long videoOriginDuration;
    private boolean highResVideo;

    /** Output ratio the clip is drawn for. */
    private RatioType ratioType = RatioType.NONE;
    private int backgroundType;
    private int backgroundColor = 0xFF000000;
    private int blurLevel;
    private String backgroundPath;
    private boolean useDefault;
    /** The theme leaves this clip out. */
    private boolean skipped;
    /** How a frame source draws the clip (0 plain, 1 framed). */
    private int mode;

    /** Selection mark of the clip lists (read and written directly by the adapters). */
    public boolean isSelected;

    protected MediaItem(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getProjectId() { return projectId; }
    public void setProjectId(String projectId) { this.projectId = projectId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    /** Identity of the clip that its copies share (a clone keeps it): the source path. */
    public String getEqualId() { return path; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getRotation() { return rotation; }
    public void setRotation(int rotation) { this.rotation = rotation; }
    public int getAfterRotation() { return afterRotation; }
    public void setAfterRotation(int afterRotation) { this.afterRotation = afterRotation; }
    public MediaType getMediaType() { return mediaType; }
    public void setMediaType(MediaType mediaType) { this.mediaType = mediaType; }

    public boolean isVideo() { return mediaType == MediaType.VIDEO; }
    public boolean isImage() { return mediaType == MediaType.PHOTO; }

    public boolean isSelected() { return isSelected; }
    public void setSelected(boolean selected) { isSelected = selected; }

    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public long getTempDuration() { return tempDuration; }
    public void setTempDuration(long tempDuration) { this.tempDuration = tempDuration; }
    public long getNoneThemeDuration() { return noneThemeDuration; }
    public void setNoneThemeDuration(long noneThemeDuration) { this.noneThemeDuration = noneThemeDuration; }
    public long getPagDuration() { return pagDuration; }
    public void setPagDuration(long pagDuration) { this.pagDuration = pagDuration; }

    /** Records the current duration as the no-theme duration. */
    public void synNothemeDuration() {
        noneThemeDuration = duration;
    }

    /** Puts back the duration recorded with no theme (when one was recorded). */
    public void resumeNothemeDuration() {
        if (noneThemeDuration != 0L) {
            duration = noneThemeDuration;
        }
    }

    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }

    /** Play length after the speed change: a 10 s clip at speed 2 lasts 5 s. */
    public long getFinalDuration() {
        if (speed > 0f && speed != 1f) {
            return (long) (duration / speed);
        }
        return duration;
    }

    public float getVolume() { return volume; }
    public void setVolume(float volume) { this.volume = volume; }

    public BaseGlFilter getAfilter() { return afilter; }
    public void setAfilter(BaseGlFilter afilter) { this.afilter = afilter; }
    public int getFilterProgress() { return filterProgress; }
    public void setFilterProgress(int filterProgress) { this.filterProgress = filterProgress; }
    public List<BaseGlFilter> getAdjustFilters() { return adjustFilters; }
    public void setAdjustFilters(List<BaseGlFilter> adjustFilters) { this.adjustFilters = adjustFilters; }
    public TransitionFilter getTransitionFilter() { return transitionFilter; }
    public void setTransitionFilter(TransitionFilter transitionFilter) { this.transitionFilter = transitionFilter; }

    public DurationInterval getVideoCutInterval() { return videoCutInterval; }
    public void setVideoCutInterval(DurationInterval videoCutInterval) { this.videoCutInterval = videoCutInterval; }
    public MediaMatrix getMediaMatrix() { return mediaMatrix; }
    public void setMediaMatrix(MediaMatrix mediaMatrix) { this.mediaMatrix = mediaMatrix; }
    public float[] getCropTexture() { return cropTexture; }
    public void setCropTexture(float[] cropTexture) { this.cropTexture = cropTexture; }
    public Rect getCropRect() { return cropRect; }
    public void setCropRect(Rect cropRect) { this.cropRect = cropRect; }
    public String getCropPath() { return cropPath; }
    public void setCropPath(String cropPath) { this.cropPath = cropPath; }

    public List<List<Bitmap>> getDynamicMitmaps() { return dynamicMitmaps; }
    public void setDynamicMitmaps(List<List<Bitmap>> dynamicMitmaps) { this.dynamicMitmaps = dynamicMitmaps; }
    public List<Bitmap> getMimapBitmaps() { return mimapBitmaps; }
    public void setMimapBitmaps(List<Bitmap> mimapBitmaps) { this.mimapBitmaps = mimapBitmaps; }
    public List<PAGFile> getThemePags() { return themePags; }
    public void setThemePags(List<PAGFile> themePags) { this.themePags = themePags; }
    public Bitmap getBitmap() { return bitmap; }
    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }

    public int getCustomW() { return customW; }
    public void setCustomW(int customW) { this.customW = customW; }
    public int getCustomH() { return customH; }
    public void setCustomH(int customH) { this.customH = customH; }
    public int getVideoTexture() { return videoTexture; }
    public void setVideoTexture(int videoTexture) { this.videoTexture = videoTexture; }

    public String getTrimPath() { return trimPath; }
    public void setTrimPath(String trimPath) { this.trimPath = trimPath; }
    public String getMurgePath() { return murgePath; }
    public void setMurgePath(String murgePath) { this.murgePath = murgePath; }
    public String getVolumePath() { return volumePath; }
    public void setVolumePath(String volumePath) { this.volumePath = volumePath; }
    public String getSpeedPath() { return speedPath; }
    public void setSpeedPath(String speedPath) { this.speedPath = speedPath; }
    public String getReversePath() { return reversePath; }
    public void setReversePath(String reversePath) { this.reversePath = reversePath; }
    public String getVideoPath() { return videoPath; }
    public void setVideoPath(String videoPath) { this.videoPath = videoPath; }
    public String getVideoTrimAudioPath() { return videoTrimAudioPath; }
    public void setVideoTrimAudioPath(String videoTrimAudioPath) { this.videoTrimAudioPath = videoTrimAudioPath; }
    public String getExtracAudioPath() { return extracAudioPath; }
    public void setExtracAudioPath(String extracAudioPath) { this.extracAudioPath = extracAudioPath; }
    public long getVideoOriginDuration() { return videoOriginDuration; }
    public void setVideoOriginDuration(long videoOriginDuration) { this.videoOriginDuration = videoOriginDuration; }
    public boolean isHighResVideo() { return highResVideo; }
    public void setHighResVideo(boolean highResVideo) { this.highResVideo = highResVideo; }

    /** Marks a video whose longer side is above {@link #HIGH_RES_SIDE} pixels as high resolution. */
    public void markHighResVideoIfNeeded() {
        if (isVideo() && Math.max(width, height) > HIGH_RES_SIDE) {
            highResVideo = true;
        }
    }

    /** The file to read the clip from: the trimmed copy when there is one, else the source. */
    public String getFinalPath() {
        return getFinalPath(true);
    }

    /** With {@code useTrim} false the source file is given even when a trimmed copy exists. */
    public String getFinalPath(boolean useTrim) {
        if (useTrim && trimPath != null && !trimPath.isEmpty()) {
            return trimPath;
        }
        return path;
    }

    @Override public RatioType getRatioType() { return ratioType; }
    public void setRatioType(RatioType ratioType) { this.ratioType = ratioType; }
    @Override public int getBackgroundType() { return backgroundType; }
    public void setBackgroundType(int backgroundType) { this.backgroundType = backgroundType; }
    @Override public int getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; }
    @Override public int getBlurLevel() { return blurLevel; }
    public void setBlurLevel(int blurLevel) { this.blurLevel = blurLevel; }
    @Override public String getBackgroundPath() { return backgroundPath; }
    public void setBackgroundPath(String backgroundPath) { this.backgroundPath = backgroundPath; }
    @Override public boolean isUseDefault() { return useDefault; }
    public void setUseDefault(boolean useDefault) { this.useDefault = useDefault; }
    public boolean isSkipped() { return skipped; }
    public void setSkipped(boolean skipped) { this.skipped = skipped; }
    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }

    /** No file to show. */
    @Override
    public boolean isEmpty() {
        return path == null || path.isEmpty();
    }

    /** True when the clip is turned a quarter (90 or 270 degrees), so width and height swap on screen. */
    public boolean reverseRotaion() {
        int r = ((rotation % 360) + 360) % 360;
        return r == 90 || r == 270;
    }

    /** Width and height as shown, after the rotation. */
    public int[] getRealWidthHeight() {
        return reverseRotaion() ? new int[]{height, width} : new int[]{width, height};
    }

    /** The file shown in lists and thumbnails: the cropped copy when there is one. */
    public String getShowPath() {
        return cropPath != null && !cropPath.isEmpty() ? cropPath : path;
    }

    @Override
    public MediaItem clone() {
        try {
            MediaItem copy = (MediaItem) super.clone();
            copy.dynamicMitmaps = dynamicMitmaps == null ? null : new ArrayList<>(dynamicMitmaps);
            copy.mimapBitmaps = mimapBitmaps == null ? null : new ArrayList<>(mimapBitmaps);
            copy.themePags = themePags == null ? null : new ArrayList<>(themePags);
            copy.adjustFilters = adjustFilters == null ? null : new ArrayList<>(adjustFilters);
            copy.videoCutInterval = videoCutInterval == null ? null : videoCutInterval.copy();
            copy.mediaMatrix = mediaMatrix == null ? null : mediaMatrix.copy();
            copy.cropTexture = cropTexture == null ? null : cropTexture.clone();
            copy.cropRect = cropRect == null ? null : new Rect(cropRect);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", path=" + path + ", duration=" + duration
                + ", tempDuration=" + tempDuration + ", " + width + "x" + height + ", rotation=" + rotation + "}";
    }
}
