package com.prisario.mediasdk.module.entity;

/**
 * One audio file made ready for the export mix: cut ({@code cutStartMs}, {@code cutDurationMs}),
 * looped or trimmed to {@code targetDurationMs} (0 = keep its length), volume and speed applied.
 */
public class AudioPrepareInfo {
    public String inputPath;
    public String outputPath;
    public int targetDurationMs;
    public int cutStartMs;
    /** 0 = to the end of the file. */
    public int cutDurationMs;
    public float volumePercent = 100f;
    public float speed = 1f;
    /** Fade at the loop joins. */
    public boolean loopFade;
    public long projectDurationMs;
    public boolean fadingEnabled;
    public int fadeSecond;
    public int fadeMinIntervalMs;

    @Override
    public String toString() {
        return "AudioPrepareInfo{in=" + inputPath + ", out=" + outputPath + ", cut=" + cutStartMs + "+"
                + cutDurationMs + ", target=" + targetDurationMs + ", volume=" + volumePercent + ", speed=" + speed + "}";
    }
}
