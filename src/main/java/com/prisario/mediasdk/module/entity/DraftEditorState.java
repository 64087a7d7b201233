package com.prisario.mediasdk.module.entity;

/** One piece a multi-clip trim produces: the file it is written to (if a new one) and its length (ms). */
public class DraftEditorState {
    public final String path;
    public final int duration;

    public DraftEditorState(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }

    /** A piece that keeps its source file. */
    public DraftEditorState(int duration) {
        this(null, duration);
    }

    public String getPath() { return path; }
    public int getDuration() { return duration; }
}
