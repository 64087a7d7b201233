package com.prisario.mediasdk.module.ffmpeg;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Owner of the single worker thread every ffmpeg job runs on, so jobs never overlap: a job
 * submitted while another runs waits for it.
 */
public final class FFmpegCmd {

    private static volatile FFmpegCmd instance;

    /** The ffmpeg worker; made again by {@link #ensureExecutor()} after a shutdown. */
    public static volatile ExecutorService executor;

    private FFmpegCmd() {
        ensureExecutor();
    }

    public static FFmpegCmd getInstance() {
        if (instance == null) {
            synchronized (FFmpegCmd.class) {
                if (instance == null) {
                    instance = new FFmpegCmd();
                }
            }
        }
        return instance;
    }

    /** Makes the worker if there is none or it was shut down. */
    public static synchronized void ensureExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "ffmpeg-cmd");
                t.setDaemon(true);
                return t;
            });
        }
    }

    /** Drops queued jobs and interrupts the running one; the next job gets a new worker. */
    public static synchronized void shutdownNow() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
