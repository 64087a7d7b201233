package com.prisario.mediasdk.module.entity;

import java.util.Arrays;

/**
 * One ffmpeg video job handed to the native editor ({@code CommonTaskHandle.executeVideoCut /
 * executeVideoConvert}): the ffmpeg argument list, its input and output files, and the length of the
 * output in ms (for progress).
 */
public class AVFrameInfo {
    /** ffmpeg arguments, without the program name. */
    public String[] cmd;
    public String input_file;
    public String output_file;
    public long duration;

    public AVFrameInfo() {
    }

    public AVFrameInfo(String[] cmd, long duration) {
        this.cmd = cmd;
        this.duration = duration;
        this.input_file = argAfter(cmd, "-i");
        this.output_file = cmd == null || cmd.length == 0 ? null : cmd[cmd.length - 1];
    }

    private static String argAfter(String[] cmd, String flag) {
        if (cmd == null) return null;
        for (int i = 0; i + 1 < cmd.length; i++) {
            if (flag.equals(cmd[i])) return cmd[i + 1];
        }
        return null;
    }

    @Override
    public String toString() {
        return "AVFrameInfo{input=" + input_file + ", output=" + output_file + ", duration=" + duration
                + ", cmd=" + Arrays.toString(cmd) + "}";
    }
}
