package com.example.libvideoglsdk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The timeline handed to the native renderer: the media files in order, each with its place on the
 * timeline (ms), where its cut starts in the source, and the transition into it.
 */
public class VfileInfo {

    private final ArrayList<MediaFileInfo> mediaFileList = new ArrayList<>();

    public void addMediaFile(MediaFileInfo info) {
        mediaFileList.add(info);
    }

    public List<MediaFileInfo> getMediaFileList() {
        return mediaFileList;
    }

    /** One file of the timeline. */
    public static class MediaFileInfo {
        public int index;
        public String path;
        public boolean isVideo;
        public boolean highResVideo;
        public long startTime;
        public long endTime;
        public long cutStartMs;
        public TransitionInfo transitionInfo;

        public MediaFileInfo(int index, String path) {
            this.index = index;
            this.path = path;
        }

        public void setVideo(boolean video) { isVideo = video; }
        public boolean isVideo() { return isVideo; }
        public void setHighResVideo(boolean highResVideo) { this.highResVideo = highResVideo; }
        public void setStartTime(long startTime) { this.startTime = startTime; }
        public long getStartTime() { return startTime; }
        public void setEndTime(long endTime) { this.endTime = endTime; }
        public long getEndTime() { return endTime; }
        public void setCutStartMs(long cutStartMs) { this.cutStartMs = cutStartMs; }
        public void setTransitionInfo(TransitionInfo transitionInfo) { this.transitionInfo = transitionInfo; }
        public TransitionInfo getTransitionInfo() { return transitionInfo; }
        public String getPath() { return path; }
        public int getIndex() { return index; }
    }

    /** The transition into a file: its shader (or name) and its length in ms. */
    public static class TransitionInfo {
        public String shader;
        public long durationMs;

        public TransitionInfo(String shader, long durationMs) {
            this.shader = shader;
            this.durationMs = durationMs;
        }

        public TransitionInfo(String shader, int durationMs) {
            this(shader, (long) durationMs);
        }
    }
}
