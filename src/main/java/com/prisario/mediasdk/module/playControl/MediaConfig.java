/*
 * Holds the settings of a preview or export session in one mutable object whose setters return
 * this, so they chain. Builder only forwards to those setters and, on build, pushes the ratio into
 * AppConfig. Some values are computed on read rather than stored: getBitrate falls back to the
 * resolution's rate, getProportion walks ratio, custom size, project size and adapter size in
 * turn, and getOutputSize turns the proportion into even pixel sizes. The object is passed on as a
 * Parcelable, so the parcel constructor and writeToParcel must keep one field order. Several
 * getters and setters are plain aliases of each other.
 */
package com.prisario.mediasdk.module.playControl;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.mediasdk.module.entity.BGInfo;
import com.prisario.mediasdk.module.entity.FrameType;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.entity.ResolutionType;
import com.prisario.mediasdk.module.opengl.InnerBorder;
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles;

/**
 * Settings of one preview or export session: the project/draft it belongs to, output ratio and
 * size, export resolution, frame rate and bitrate, background, theme overlays, music fade, and
 * the playback state the preview hands back (positions, times). Made with {@link Builder}; the
 * preview and export code also change it in place.
 */
public class MediaConfig implements Parcelable {

    private String projectId;
    private String draftId;

    /**
     * Never null: setRatioType maps null to NONE, and getProportion and writeToParcel dereference
     * this field.
     */
    private RatioType ratioType = RatioType.NONE;
    /**
     * getProportion reads the custom size only while the ratio is CUSTOM and both sides are
     * positive.
     */
    private int customWidth;
    private int customHeight;
    /** Size of the project when it follows its clips (ratio NONE / ADAPTER). */
    private int width;
    private int height;
    /**
     * The last size getProportion tries before falling back to 9:16.
     */
    private int adapterWidth;
    private int adapterHeight;
    private int videoWidth;
    private int videoHeight;

    /**
     * Starts at 720p, and setResolutionType ignores null, so it stays non-null for getBitrate,
     * getOutputSize and writeToParcel.
     */
    private ResolutionType resolutionType = ResolutionType._720p_;
    /**
     * Starts at 25 fps, and setFrameType ignores null, so getBitrate and writeToParcel can
     * dereference it.
     */
    private FrameType frameType = FrameType._25F;
    /** Bitrate in bits per second; 0 = from the resolution and level. */
    private int bitrate;
    /** Quality level 0 low, 1 recommended, 2 high. */
    private int bitrateLevel = 1;
    private int spacing;

    /**
     * Stored as an int; setDuration(long) casts, so a value beyond Integer.MAX_VALUE loses its
     * high bits, while getDuration and totalDuration widen it back to long.
     */
    private int duration;
    private boolean loop;
    /**
     * The only flag that starts true; all the others start false.
     */
    private boolean autoPlay = true;
    private boolean preview;
    private boolean original;
    private boolean editMode;
    private boolean singleClipMode;
    private boolean export;
    private boolean noTheme;
    private boolean musicFade;

    private BGInfo bgInfo;
    /** Image file of the background (when it is an image). */
    private String backgroundPath;
    private int backgroundMode;
    private int backgroundValue;
    private float clearColor;
    private float canvasColor;
    /** The project's global particle overlay (a MO.particle GlobalParticles). */
    private GlobalParticles globalParticles;
    /** The project's inner border (a MO InnerBorder). */
    private InnerBorder innerBorder;

    /**
     * The fields from here on hold playback state. They are parcelled like the settings, so a copy
     * made from a parcel keeps its position and times.
     */
    private int playPosition;
    private int seekPosition;
    private float startProgress;
    private int currentTime;
    private int totalTime;
    private int currentIndex;

    public MediaConfig() {
    }

    public String getProjectId() { return projectId; }
    public MediaConfig setProjectId(String projectId) { this.projectId = projectId; return this; }
    public String getDraftId() { return draftId; }
    public MediaConfig setDraftId(String draftId) { this.draftId = draftId; return this; }

    public RatioType getRatioType() { return ratioType; }
    public MediaConfig setRatioType(RatioType ratioType) { this.ratioType = ratioType == null ? RatioType.NONE : ratioType; return this; }
    /**
     * An alias pair: getRatio/setRatio and getRatioType/setRatioType read and write the same
     * field.
     */
    public RatioType getRatio() { return ratioType; }
    public MediaConfig setRatio(RatioType ratioType) { return setRatioType(ratioType); }

    public int getCustomWidth() { return customWidth; }
    public int getCustomHeight() { return customHeight; }
    /**
     * Stored unchecked. A zero or negative side makes getProportion skip the custom size, and it
     * matters only while the ratio is CUSTOM.
     */
    public MediaConfig setCustomSize(int customWidth, int customHeight) {
        this.customWidth = customWidth;
        this.customHeight = customHeight;
        return this;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public MediaConfig setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public int getAdapterWidth() { return adapterWidth; }
    public int getAdapterHeight() { return adapterHeight; }
    public MediaConfig setAdapterSize(int adapterWidth, int adapterHeight) {
        this.adapterWidth = adapterWidth;
        this.adapterHeight = adapterHeight;
        return this;
    }

    public int getVideoWidth() { return videoWidth; }
    public int getVideoHeight() { return videoHeight; }
    public MediaConfig setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        return this;
    }

    public ResolutionType getResolutionType() { return resolutionType; }
    public MediaConfig setResolutionType(ResolutionType resolutionType) {
        if (resolutionType != null) this.resolutionType = resolutionType;
        return this;
    }
    public MediaConfig setResolution(ResolutionType resolutionType) { return setResolutionType(resolutionType); }

    public FrameType getFrameType() { return frameType; }
    public MediaConfig setFrameType(FrameType frameType) {
        if (frameType != null) this.frameType = frameType;
        return this;
    }
    public MediaConfig setFrame(FrameType frameType) { return setFrameType(frameType); }

    /** Bits per second: the value set, else the resolution's rate at the level and frame rate. */
    public int getBitrate() {
        // A positive explicit value wins. Zero or any negative value falls through to
        // ResolutionType.getMatchRate with the stored level and frame type, so setBitrate(0)
        // returns to the computed rate.
        return bitrate > 0 ? bitrate : resolutionType.getMatchRate(bitrateLevel, frameType);
    }
    public MediaConfig setBitrate(int bitrate) { this.bitrate = bitrate; return this; }
    public int getBitrateLevel() { return bitrateLevel; }
    /**
     * Stored as given; getBitrate passes it on to getMatchRate without any range check.
     */
    public MediaConfig setBitrateType(int bitrateLevel) { this.bitrateLevel = bitrateLevel; return this; }
    public int getSpacing() { return spacing; }
    public MediaConfig setSpacing(int spacing) { this.spacing = spacing; return this; }

    public long getDuration() { return duration; }
    public MediaConfig setDuration(int duration) { this.duration = duration; return this; }
    public MediaConfig setDuration(long duration) { this.duration = (int) duration; return this; }
    public boolean isLoop() { return loop; }
    public MediaConfig setLoop(boolean loop) { this.loop = loop; return this; }
    public boolean isAutoPlay() { return autoPlay; }
    public MediaConfig setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; return this; }
    public boolean isPreview() { return preview; }
    public MediaConfig setPreviewMode(boolean preview) { this.preview = preview; return this; }
    public boolean isOriginal() { return original; }
    public MediaConfig setOriginal(boolean original) { this.original = original; return this; }
    public boolean isEditMode() { return editMode; }
    public MediaConfig setEditMode(boolean editMode) { this.editMode = editMode; return this; }
    public boolean isSingleClipMode() { return singleClipMode; }
    public MediaConfig setSingleClipMode(boolean singleClipMode) { this.singleClipMode = singleClipMode; return this; }
    public boolean isExport() { return export; }
    public MediaConfig setExport(boolean export) { this.export = export; return this; }
    public boolean isNoTheme() { return noTheme; }
    public MediaConfig setNoTheme(boolean noTheme) { this.noTheme = noTheme; return this; }

    public boolean isMusicFading() { return musicFade; }
    /**
     * isMusicFading, isFading, setMusicFade and setFadeMusic all share the musicFade field.
     */
    public boolean isFading() { return musicFade; }
    public MediaConfig setMusicFade(boolean musicFade) { this.musicFade = musicFade; return this; }
    public MediaConfig setFadeMusic(boolean musicFade) { return setMusicFade(musicFade); }

    /** The background; a config without one gets a default background. */
    public BGInfo getBgInfo() {
        // Creates and stores the default lazily, so later calls return the same object and changes
        // to it persist. setBgInfo(null) makes the next get create a fresh default. The field
        // itself can still be null when parcelled; the copy then gets null and creates its own
        // default on first get.
        if (bgInfo == null) {
            bgInfo = new BGInfo();
        }
        return bgInfo;
    }
    public MediaConfig setBgInfo(BGInfo bgInfo) { this.bgInfo = bgInfo; return this; }
    /**
     * getBackground and getBackgroundInfo go through getBgInfo, so they never return null either.
     */
    public BGInfo getBackground() { return getBgInfo(); }
    public MediaConfig setBackground(BGInfo bgInfo) { return setBgInfo(bgInfo); }
    public BGInfo getBackgroundInfo() { return getBgInfo(); }
    public MediaConfig setBackgroundInfo(BGInfo bgInfo) { return setBgInfo(bgInfo); }

    /**
     * Same field as getBackgroundPath, without the get prefix.
     */
    public String backgroundPath() { return backgroundPath; }
    public String getBackgroundPath() { return backgroundPath; }
    public MediaConfig setBackgroundPath(String backgroundPath) { this.backgroundPath = backgroundPath; return this; }

    public int getBackgroundMode() { return backgroundMode; }
    public MediaConfig setBackgroundMode(int backgroundMode) { this.backgroundMode = backgroundMode; return this; }
    public int getBackgroundValue() { return backgroundValue; }
    public MediaConfig setBackgroundValue(int backgroundValue) { this.backgroundValue = backgroundValue; return this; }
    /** Grey level (0..1) the render surface is cleared with. */
    public float getClearColor() { return clearColor; }
    public MediaConfig setClearColor(float clearColor) { this.clearColor = clearColor; return this; }
    /** Grey level (0..1) of the window canvas around the video. */
    public float getCanvasColor() { return canvasColor; }
    public MediaConfig setCanvasColor(float canvasColor) { this.canvasColor = canvasColor; return this; }

    public GlobalParticles getGlobalParticles() { return globalParticles; }
    public MediaConfig setParticles(GlobalParticles globalParticles) { this.globalParticles = globalParticles; return this; }
    public InnerBorder getInnerBorder() { return innerBorder; }
    public MediaConfig setInnerBorder(InnerBorder innerBorder) { this.innerBorder = innerBorder; return this; }

    public int getPlayPosition() { return playPosition; }
    public MediaConfig setPlayPosition(int playPosition) { this.playPosition = playPosition; return this; }
    public int getSeekPosition() { return seekPosition; }
    public MediaConfig setSeekPosition(int seekPosition) { this.seekPosition = seekPosition; return this; }
    public float getStartProgress() { return startProgress; }
    public MediaConfig setStartProgress(float startProgress) { this.startProgress = startProgress; return this; }
    public int getCurrentTime() { return currentTime; }
    public MediaConfig setCurrentTime(int currentTime) { this.currentTime = currentTime; return this; }
    public int getTotalTime() { return totalTime; }
    public MediaConfig setTotalTime(int totalTime) { this.totalTime = totalTime; return this; }
    public int getCurrentIndex() { return currentIndex; }
    public MediaConfig setCurrentIndex(int currentIndex) { this.currentIndex = currentIndex; return this; }

    /** Width / height of the output: the ratio's, else the custom size, else the project's size. */
    public float getProportion() {
        // The checks run in order and the first that applies wins. A ratio whose isFixed() is true
        // ignores every size field.
        if (ratioType.isFixed()) {
            return ratioType.getValue();
        }
        // Example: CUSTOM with 1080 x 1350 gives 1080 / 1350 = 0.8. If either side is zero, the
        // method goes on to the project size.
        if (ratioType == RatioType.CUSTOM && customWidth > 0 && customHeight > 0) {
            return customWidth * 1f / customHeight;
        }
        // Example: a 1920 x 1080 project size with a non-fixed, non-custom ratio gives about
        // 1.778.
        if (width > 0 && height > 0) {
            return width * 1f / height;
        }
        if (adapterWidth > 0 && adapterHeight > 0) {
            return adapterWidth * 1f / adapterHeight;
        }
        // With no usable size at all the result is 9 / 16 = 0.5625, a portrait output.
        return 9f / 16f;
    }

    public float proportion() {
        return getProportion();
    }

    public int customWidth() {
        return customWidth;
    }

    public int customHeight() {
        return customHeight;
    }

    /** Length of the project in ms. */
    public long totalDuration() {
        // Same value as getDuration(), read from the same int field.
        return duration;
    }

    public int[] outputSize(boolean previewSize) {
        return getOutputSize(previewSize);
    }

    /** True when the output is wider than high. */
    public boolean isLandscape() {
        // Strictly greater than 1, so a square output is not landscape, although getOutputSize
        // gives it equal sides either way.
        return getProportion() > 1f;
    }

    /**
     * Output size in pixels, both even: the shorter side is the resolution's (720 for 720p), the
     * longer side follows the proportion. With {@code previewSize} the size is capped at 720p.
     */
    public int[] getOutputSize(boolean previewSize) {
        // resolutionType.width is used as the short side whatever the orientation of the output.
        int shortSide = resolutionType.width;
        if (previewSize) {
            // For preview, a resolution whose width exceeds the 720p width is reduced to it, while
            // a smaller one is kept as it is.
            shortSide = Math.min(shortSide, ResolutionType._720p_.width);
        }
        float p = getProportion();
        int w;
        int h;
        // A proportion of 1 or more puts the short side on the height. Example: short side 720 and
        // p = 16/9 give h = 720 and w = round(1280.0) = 1280; p = 0.8 gives w = 720 and h =
        // round(900.0) = 900.
        if (p >= 1f) {
            h = shortSide;
            w = Math.round(shortSide * p);
        } else {
            w = shortSide;
            h = Math.round(shortSide / p);
        }
        // & ~1 clears the lowest bit, rounding an odd side down by one (1333 becomes 1332),
        // because video encoders working in 4:2:0 chroma need even dimensions. The short side is
        // forced even here too.
        return new int[]{w & ~1, h & ~1};
    }

    // ---------------------------------------------------------------- Parcelable

    protected MediaConfig(Parcel in) {
        // Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
        // reordering a field means changing both methods together.
        projectId = in.readString();
        draftId = in.readString();
        // Enums travel as ordinals, so reordering the constants of RatioType, ResolutionType or
        // FrameType changes what a parcelled value means. An ordinal past the end throws an
        // ArrayIndexOutOfBoundsException.
        ratioType = RatioType.values()[in.readInt()];
        customWidth = in.readInt();
        customHeight = in.readInt();
        width = in.readInt();
        height = in.readInt();
        adapterWidth = in.readInt();
        adapterHeight = in.readInt();
        videoWidth = in.readInt();
        videoHeight = in.readInt();
        resolutionType = ResolutionType.values()[in.readInt()];
        frameType = FrameType.values()[in.readInt()];
        bitrate = in.readInt();
        bitrateLevel = in.readInt();
        spacing = in.readInt();
        duration = in.readInt();
        // The length must equal the ten values written, since Parcel.readBooleanArray throws when
        // the lengths differ. The tenth slot is always written false and is not read back.
        boolean[] flags = new boolean[10];
        in.readBooleanArray(flags);
        loop = flags[0];
        autoPlay = flags[1];
        preview = flags[2];
        original = flags[3];
        editMode = flags[4];
        singleClipMode = flags[5];
        export = flags[6];
        noTheme = flags[7];
        musicFade = flags[8];
        // The cast matches what writeSerializable stored; a null bgInfo comes back as null.
        bgInfo = (BGInfo) in.readSerializable();
        backgroundPath = in.readString();
        backgroundMode = in.readInt();
        backgroundValue = in.readInt();
        clearColor = in.readFloat();
        canvasColor = in.readFloat();
        // readValue needs a class loader that can find the app's classes to rebuild these objects,
        // so this class's own loader is passed.
        globalParticles = (GlobalParticles) in.readValue(MediaConfig.class.getClassLoader());
        innerBorder = (InnerBorder) in.readValue(MediaConfig.class.getClassLoader());
        playPosition = in.readInt();
        seekPosition = in.readInt();
        startProgress = in.readFloat();
        currentTime = in.readInt();
        totalTime = in.readInt();
        currentIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(projectId);
        dest.writeString(draftId);
        // The three enums are dereferenced for their ordinals, which is why their setters never
        // store null.
        dest.writeInt(ratioType.ordinal());
        dest.writeInt(customWidth);
        dest.writeInt(customHeight);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(adapterWidth);
        dest.writeInt(adapterHeight);
        dest.writeInt(videoWidth);
        dest.writeInt(videoHeight);
        dest.writeInt(resolutionType.ordinal());
        dest.writeInt(frameType.ordinal());
        dest.writeInt(bitrate);
        dest.writeInt(bitrateLevel);
        dest.writeInt(spacing);
        dest.writeInt(duration);
        // Indices 0 to 8 must stay in the same order as the flags[i] reads in the parcel
        // constructor.
        dest.writeBooleanArray(new boolean[]{loop, autoPlay, preview, original, editMode, singleClipMode, export,
                noTheme, musicFade, false});
        dest.writeSerializable(bgInfo);
        dest.writeString(backgroundPath);
        dest.writeInt(backgroundMode);
        dest.writeInt(backgroundValue);
        dest.writeFloat(clearColor);
        dest.writeFloat(canvasColor);
        // writeValue picks its encoding from the runtime type, so GlobalParticles and InnerBorder
        // must be types that Parcel.writeValue supports, such as Parcelable or Serializable; null
        // is written as null.
        dest.writeValue(globalParticles);
        dest.writeValue(innerBorder);
        dest.writeInt(playPosition);
        dest.writeInt(seekPosition);
        dest.writeFloat(startProgress);
        dest.writeInt(currentTime);
        dest.writeInt(totalTime);
        dest.writeInt(currentIndex);
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Parcelable requires a public static CREATOR field; Android looks it up by reflection when
     * unparcelling.
     */
    public static final Creator<MediaConfig> CREATOR = new Creator<MediaConfig>() {
        @Override
        public MediaConfig createFromParcel(Parcel in) {
            return new MediaConfig(in);
        }

        @Override
        public MediaConfig[] newArray(int size) {
            return new MediaConfig[size];
        }
    };

    /**
     * Every setter forwards to the config's own setter, so the null handling of ratio, resolution
     * and frame type applies here as well.
     */
    public static class Builder {
        /**
         * One instance per builder, and every build() returns it. Setters called on the builder
         * after build() therefore change a config that has already been handed out.
         */
        private final MediaConfig config = new MediaConfig();

        public Builder setProjectId(String projectId) { config.setProjectId(projectId); return this; }
        public Builder setDraftId(String draftId) { config.setDraftId(draftId); return this; }
        public Builder setRatioType(RatioType ratioType) { config.setRatioType(ratioType); return this; }
        public Builder setRatio(RatioType ratioType) { config.setRatioType(ratioType); return this; }
        public Builder setCustomSize(int w, int h) { config.setCustomSize(w, h); return this; }
        public Builder setSize(int w, int h) { config.setSize(w, h); return this; }
        public Builder setAdapterSize(int w, int h) { config.setAdapterSize(w, h); return this; }
        public Builder setResolutionType(ResolutionType type) { config.setResolutionType(type); return this; }
        public Builder setResolution(ResolutionType type) { config.setResolutionType(type); return this; }
        public Builder setFrameType(FrameType type) { config.setFrameType(type); return this; }
        public Builder setFrame(FrameType type) { config.setFrameType(type); return this; }
        public Builder setBitrate(int bitrate) { config.setBitrate(bitrate); return this; }
        public Builder setBitrateType(int level) { config.setBitrateType(level); return this; }
        public Builder setSpacing(int spacing) { config.setSpacing(spacing); return this; }
        public Builder setDuration(int duration) { config.setDuration(duration); return this; }
        public Builder setDuration(long duration) { config.setDuration(duration); return this; }
        public Builder setLoop(boolean loop) { config.setLoop(loop); return this; }
        public Builder setAutoPlay(boolean autoPlay) { config.setAutoPlay(autoPlay); return this; }
        public Builder setPreviewMode(boolean preview) { config.setPreviewMode(preview); return this; }
        public Builder setOriginal(boolean original) { config.setOriginal(original); return this; }
        public Builder setEditMode(boolean editMode) { config.setEditMode(editMode); return this; }
        public Builder setSingleClipMode(boolean single) { config.setSingleClipMode(single); return this; }
        public Builder setExport(boolean export) { config.setExport(export); return this; }
        public Builder setNoTheme(boolean noTheme) { config.setNoTheme(noTheme); return this; }
        public Builder setMusicFade(boolean fade) { config.setMusicFade(fade); return this; }
        public Builder setFadeMusic(boolean fade) { config.setMusicFade(fade); return this; }
        public Builder setBgInfo(BGInfo bgInfo) { config.setBgInfo(bgInfo); return this; }
        public Builder setBackground(BGInfo bgInfo) { config.setBgInfo(bgInfo); return this; }
        public Builder setBackgroundInfo(BGInfo bgInfo) { config.setBgInfo(bgInfo); return this; }
        public Builder setClearColor(float color) { config.setClearColor(color); return this; }
        public Builder setCanvasColor(float color) { config.setCanvasColor(color); return this; }
        public Builder setParticles(GlobalParticles particles) { config.setParticles(particles); return this; }
        public Builder setInnerBorder(InnerBorder innerBorder) { config.setInnerBorder(innerBorder); return this; }
        public Builder setStartProgress(float progress) { config.setStartProgress(progress); return this; }

        /** The config; its ratio becomes the current project ratio (AppConfig.setRatioType, {@link RatioType#getCurrent()}). */
        public MediaConfig build() {
            // A side effect on global state: each build() sets AppConfig's ratio, so the most
            // recently built config decides it.
            app.imagecache.AppConfig.setRatioType(config.getRatioType());
            return config;
        }
    }
}
