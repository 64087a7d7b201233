package com.example.libvideoglsdk.entity;

/** An audio file for the native renderer: path, where it plays on the timeline (ms), volume 0..1. */
public class AudioInfo {
    public String path;
    public long startTime;
    public long endTime;
    public long cutStartMs;
    public float volume = 1f;
}
