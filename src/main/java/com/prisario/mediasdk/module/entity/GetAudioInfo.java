package com.prisario.mediasdk.module.entity;

/** Audio stream facts the native side reads from a media file. */
public class GetAudioInfo {
    /** False when the file has no audio stream. */
    public boolean hasAudio;
    public String codecName;
    public int sampleRate;
    public int channels;
    public long bitRate;
    /** Length in ms. */
    public long duration;

    @Override
    public String toString() {
        return "GetAudioInfo{hasAudio=" + hasAudio + ", codec=" + codecName + ", sampleRate=" + sampleRate
                + ", channels=" + channels + ", bitRate=" + bitRate + ", duration=" + duration + "}";
    }
}
