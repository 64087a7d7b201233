package com.prisario.mediasdk.module.mediacodec;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * A background ffmpeg job: its command lines (argument arrays, run in order), its kind and an id the
 * runner reports back on success.
 */
public class BackroundTask {
    public final String id = UUID.randomUUID().toString();
    public final List<String[]> commands;
    public final FfmpegTaskType type;

    public BackroundTask(String[] command, FfmpegTaskType type) {
        this(Collections.singletonList(command), type);
    }

    public BackroundTask(List<String[]> commands, FfmpegTaskType type) {
        this.commands = commands;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public List<String[]> getCommands() {
        return commands;
    }

    public FfmpegTaskType getType() {
        return type;
    }

    /** The file the last command writes (its last argument). */
    public String getOutputPath() {
        if (commands == null || commands.isEmpty()) return null;
        String[] last = commands.get(commands.size() - 1);
        return last == null || last.length == 0 ? null : last[last.length - 1];
    }
}
