package com.prisario.mediasdk.module.entity;

import java.util.Arrays;

/**
 * The export's audio mix, run natively: clips placed on a timeline of {@code projectDurationMs},
 * mixed over silence into {@code mixedAudioPath}, optionally faded, then muxed with a silent video.
 */
public class AudioExportPlanInfo {
    public long projectDurationMs;
    public boolean fadingEnabled;
    public int fadeSecond;
    public int fadeMinIntervalMs;
    public int minRecordMs;
    public int delayCount;
    public String workDir;
    public String silencePath;
    public String mixedAudioPath;
    public String videoSilentPath;
    public String finalOutputPath;
    public AudioMixClipInfo[] clips;

    @Override
    public String toString() {
        return "AudioExportPlanInfo{duration=" + projectDurationMs + ", fading=" + fadingEnabled + ", mixed="
                + mixedAudioPath + ", clips=" + Arrays.toString(clips) + "}";
    }
}
