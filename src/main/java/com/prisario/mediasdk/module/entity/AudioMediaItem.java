package com.prisario.mediasdk.module.entity;

/**
 * A music/audio track of a project. {@code originPath}/{@code originDuration} describe the source
 * file, {@code cutStart}/{@code cutEnd} the part of it that is used (0/0 = not cut), and
 * {@code durationInterval} where the track plays on the project timeline. Volume is 0..100 (100 = as
 * recorded; higher values boost).
 */
public class AudioMediaItem extends MediaItem {
    private static final long serialVersionUID = 1L;

    private String audioId;
    private String title;
    private String originPath;
    private long originDuration;
    private long cutStart;
    private long cutEnd;
    /** Where the track came from: -1 local, 0.. the online music tab. */
    private int type = -1;
    private DurationInterval durationInterval;
    /** True for a voice recording (its own track), false for music. */
    private boolean record;

    public AudioMediaItem() {
        super(MediaType.AUDIO);
    }

    public String getAudioId() { return audioId; }
    public void setAudioId(String audioId) { this.audioId = audioId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getOriginPath() { return originPath; }
    public void setOriginPath(String originPath) { this.originPath = originPath; }
    public long getOriginDuration() { return originDuration; }
    public void setOriginDuration(long originDuration) { this.originDuration = originDuration; }
    public long getCutStart() { return cutStart; }
    public void setCutStart(long cutStart) { this.cutStart = cutStart; }
    public long getCutEnd() { return cutEnd; }
    public void setCutEnd(long cutEnd) { this.cutEnd = cutEnd; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean getRecord() { return record; }
    public void setRecord(boolean record) { this.record = record; }
    public DurationInterval getDurationInterval() { return durationInterval; }
    public void setDurationInterval(DurationInterval durationInterval) { this.durationInterval = durationInterval; }

    /** Length of the cut part of the source, 0 when the track is not cut. */
    public long getCut() {
        return cutEnd > cutStart ? cutEnd - cutStart : 0L;
    }

    /** Player volume: 1.0 = as recorded; above 1 needs a gain boost. */
    public float getPlayVolume() {
        return getVolume() / 100f;
    }

    @Override
    public AudioMediaItem clone() {
        AudioMediaItem copy = (AudioMediaItem) super.clone();
        copy.durationInterval = durationInterval == null ? null : durationInterval.copy();
        return copy;
    }
}
