/*
 * Logs a timeline from one begin call until the first frame or a cancel, and each line shows the
 * milliseconds since begin and since the previous step. The state is static and guarded by LOCK,
 * while logging and the native call happen outside the lock. After firstFrame or cancel, further
 * marks are ignored until the next begin.
 */
package com.example.libvideoglsdk;

import android.os.SystemClock;
import android.util.Log;

/** 点开编辑页 → 首帧 的精细时间轴（logcat Tag：EditorOpenTrace） */
public final class EditorOpenTrace {
    public static final String TAG = "EditorOpenTrace";

    private static final Object LOCK = new Object();
    private static boolean sActive;
    private static boolean sFirstFrameLogged;
    private static long sStartMs;
    private static long sLastMs;
    private static String sLastStep = "";

    private EditorOpenTrace() {}

    /** 开始计时 */
    public static void begin(String scene) {
        // Calling begin again restarts the timeline, even while one is running.
        long now = SystemClock.elapsedRealtime();
        synchronized (LOCK) {
            sActive = true;
            sFirstFrameLogged = false;
            sStartMs = now;
            sLastMs = now;
            sLastStep = "BEGIN";
        }
        syncNative(now, true);
        Log.i(TAG, "+0ms Δ0ms BEGIN | " + scene);
    }

    public static void mark(String step) {
        mark(step, "");
    }

    public static void mark(String step, String detail) {
        long now = SystemClock.elapsedRealtime();
        String message;
        synchronized (LOCK) {
            if (!sActive || sFirstFrameLogged) {
                return;
            }
            long sinceStart = now - sStartMs;
            long sinceLast = now - sLastMs;
            // Example: with begin at 1000 ms, a mark at 1150 and this mark at 1400, the line
            // starts "+400ms Δ250ms". An empty or null detail adds nothing.
            message = "+" + sinceStart + "ms Δ" + sinceLast + "ms " + step
                    + " | last=" + sLastStep
                    + ((detail != null && !detail.isEmpty()) ? (" | " + detail) : "");
            sLastMs = now;
            sLastStep = step;
        }
        Log.i(TAG, message);
    }

    /** 首帧，结束计时 */
    public static void firstFrame(String source) {
        long now = SystemClock.elapsedRealtime();
        String message;
        synchronized (LOCK) {
            if (!sActive || sFirstFrameLogged) {
                return;
            }
            sFirstFrameLogged = true;
            sActive = false;
            long sinceStart = now - sStartMs;
            long sinceLast = now - sLastMs;
            message = "+" + sinceStart + "ms Δ" + sinceLast + "ms FIRST_FRAME"
                    + " | where=" + source
                    + " | last=" + sLastStep;
            sLastMs = now;
            sLastStep = "FIRST_FRAME";
        }
        // The native side is told to stop with a zero baseline, just as in cancel.
        syncNative(0L, false);
        Log.i(TAG, message);
    }

    public static void cancel(String reason) {
        synchronized (LOCK) {
            if (!sActive) {
                return;
            }
            sActive = false;
        }
        syncNative(0L, false);
        Log.i(TAG, "CANCEL | " + reason);
    }

    private static void syncNative(long baseline, boolean active) {
        try {
            // If the native method is not linked, the resulting UnsatisfiedLinkError is ignored,
            // so tracing still logs without the native library.
            nativeReset(baseline, active);
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    private static native void nativeReset(long baselineMs, boolean active);
}
