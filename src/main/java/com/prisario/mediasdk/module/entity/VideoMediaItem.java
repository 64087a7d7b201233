package com.prisario.mediasdk.module.entity;

/** A video clip of a project. */
public class VideoMediaItem extends MediaItem {
    private static final long serialVersionUID = 1L;

    private int bitRate;
    /** Id of the background task extracting this video's audio, if one runs. */
    private String extractTaskId;
    /** Length of the trimmed file as read from its metadata (0 = not read). */
    private long vmtTrimDuration;

    public VideoMediaItem() {
        super(MediaType.VIDEO);
    }

    public String getExtractTaskId() { return extractTaskId; }
    public void setExtractTaskId(String extractTaskId) { this.extractTaskId = extractTaskId; }
    public int getBitRate() { return bitRate; }
    public void setBitRate(int bitRate) { this.bitRate = bitRate; }
    /** Player volume: 1.0 = as recorded. */
    public float getPlayVolume() { return getVolume() / 100f; }
    public long getVmtTrimDuration() { return vmtTrimDuration; }
    public void setVmtTrimDuration(long vmtTrimDuration) { this.vmtTrimDuration = vmtTrimDuration; }

    /**
     * Points the clip at one piece of a split/multi-trim: the piece file becomes the trimmed file,
     * and the cut interval, which described the whole source, no longer applies.
     */
    public void setmutiTrimPath(String piecePath) {
        setTrimPath(piecePath);
        setVideoCutInterval(null);
    }

    @Override
    public VideoMediaItem clone() {
        return (VideoMediaItem) super.clone();
    }
}
