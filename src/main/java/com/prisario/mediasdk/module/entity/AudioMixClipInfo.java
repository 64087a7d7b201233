package com.prisario.mediasdk.module.entity;

/** One audio file placed on the export timeline from {@code startMs} to {@code endMs}. */
public class AudioMixClipInfo {
    public String path;
    public long startMs;
    public long endMs;
    /** Loop the file to fill the range. */
    public boolean loop;

    public AudioMixClipInfo() {
    }

    public AudioMixClipInfo(String path, long startMs, long endMs, boolean loop) {
        this.path = path;
        this.startMs = startMs;
        this.endMs = endMs;
        this.loop = loop;
    }

    public AudioMixClipInfo(String path, int startMs, int endMs, boolean loop) {
        this(path, (long) startMs, (long) endMs, loop);
    }

    @Override
    public String toString() {
        return "AudioMixClipInfo{" + path + " " + startMs + ".." + endMs + (loop ? " loop" : "") + "}";
    }
}
