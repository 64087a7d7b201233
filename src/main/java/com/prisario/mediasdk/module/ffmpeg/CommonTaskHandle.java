/*
 * Runs media-editing jobs through a native library loaded when the class initialises, behind a
 * lazily created singleton; the jobs are video cut, speed change, video-to-audio, conversion and
 * audio export plans. Each execute method resets the shared cancel flag and progress, then submits
 * a job to FFmpegCmd's executor. The job posts onStart to the main thread, starts a poller that
 * reads native progress every 500 ms, runs the blocking native call, stops the poller and then
 * reports the result. The native pointer, cancel flag, progress, listener and poller future are
 * static and shared by every job. shutDownNow cancels from its own executor, so the stop request
 * is not queued behind the running job.
 */
package com.prisario.mediasdk.module.ffmpeg;

import android.os.Handler;
import android.os.Looper;

import com.prisario.mediasdk.module.entity.AVFrameInfo;
import com.prisario.mediasdk.module.entity.AudioExportPlanInfo;
import com.prisario.mediasdk.module.entity.AudioInfo;
import com.prisario.mediasdk.module.entity.AudioPrepareInfo;
import com.prisario.mediasdk.module.entity.GetAudioInfo;

import app.util2.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CommonTaskHandle {
    private static final int HANDLE_PROGRESS = 1;
    private static final String TAG = "CommonTaskHandle";
    /**
     * Volatile so the double-checked locking in get() never hands another thread a partly
     * constructed instance.
     */
    private static volatile CommonTaskHandle instance;
    /**
     * Handle returned by nativeInit and passed to the native calls. Zero means not initialised,
     * and several entry points call nativeInit again when they see zero. Every constructor call
     * overwrites it.
     */
    private static long nativePtr;
    /**
     * Written by the stop thread and read by the poller and the job threads, hence volatile.
     */
    private static volatile boolean isCancel;
    /**
     * Last percentage read from native code. The poller stops once it equals 100, and reset() sets
     * it back to 0.
     */
    private static int progress;
    /**
     * Listener of the most recently started job that set one; the poller reads it to forward
     * progress.
     */
    private static CallCmdListener cmdListener;
    private static volatile Future<?> progressFuture;
    /**
     * One daemon thread, so pollers run one at a time and never keep the process alive.
     */
    private static final ExecutorService progressExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "avedit-progress-poller");
        t.setDaemon(true);
        return t;
    });
    /**
     * Bound to the main looper so listener callbacks posted through it run on the UI thread in
     * posting order.
     */
    private static final Handler handler;
    private static ErrorCallback errorCallback;
    private ExecutorService stopExecutor;

    static {
        // Loaded in the static initializer, so the library is present before any native method in
        // this class can be called.
        System.loadLibrary("aveditmodule");
        handler = new Handler(Looper.getMainLooper());
    }


    public native static long nativeInit();

    public native void nativeaveditExport(long nativePtr, AVFrameInfo avFrameInfo);

    /**
     * The stop executor is per instance, while the native pointer is written to the shared static
     * field.
     */
    public CommonTaskHandle() {
        stopExecutor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
        nativePtr = nativeInit();
    }


    private native void nativeRelease(long nativePtr);

    private native int nativeExportprogress(long nativePtr);

    private native int nativeSetprogress(long nativePtr);

    private native void nativeExitExport(long nativePtr);

    private native void nativeVideoconversion(long nativePtr, AVFrameInfo avFrameInfo);

    private native void nativeVideoSynthesis(long nativePtr, AVFrameInfo info);

    private native void nativeVideoToAudio(long nativePtr, AudioInfo audioInfo);

    private native GetAudioInfo nativeGAInfo(long nativePtr, String inputFile);

    private native boolean nativeMuxVideoCopyAudio(String videoFilepath, String audioInfoPath, String outputPath);

    private native static String nativeGetMediafileInfo(long nativePtr, String file);

    private native static GetAudioInfo nativeGetMediafileAudioInfo(long nativePtr, String file);

    private native void nativeUpdateplaybackspeed(long native_ptr, String input_file, float speed, String output_file);

    private native void nativeCancelAudioExport();

    private native boolean nativeRunAudioExportPlan(AudioExportPlanInfo audioExportPlanInfo);

    private native boolean nativePrepareAudioClip(AudioPrepareInfo audioPrepareInfo);

    /**
     * Also touches FFmpegCmd.getInstance() so that singleton exists once this one does.
     */
    public static CommonTaskHandle get() {
        if (instance == null) {
            synchronized (CommonTaskHandle.class) {
                if (instance == null) {
                    instance = new CommonTaskHandle();
                    FFmpegCmd.getInstance();
                }
            }
        }
        return instance;
    }


    /**
     * Reads the current pointer without initialising it, unlike nativeGetMediaFileAudioInfo below.
     */
    public static String getMediaFileInfo(String file) {
        return nativeGetMediafileInfo(nativePtr, file);
    }

    /**
     * This and the following static helpers forward to instance natives with an explicit pointer;
     * the job runnables call them with getNativePtr() read at run time.
     */
    static void exitExport(CommonTaskHandle task, long nativePtr) {
        task.nativeExitExport(nativePtr);
    }

    static void videoConversion(CommonTaskHandle task, long nativePtr, AVFrameInfo avFrameInfo) {
        task.nativeVideoconversion(nativePtr, avFrameInfo);
    }

    static void videoToAudio(CommonTaskHandle task, long nativePtr, AudioInfo audioInfo) {
        task.nativeVideoToAudio(nativePtr, audioInfo);
    }

    static boolean runAudioExportPlanNative(CommonTaskHandle task, AudioExportPlanInfo info) {
        return task.nativeRunAudioExportPlan(info);
    }

    static int applySetProgress(CommonTaskHandle task, long nativePtr) {
        return task.nativeSetprogress(nativePtr);
    }

    static void updatePlaybackSpeed(CommonTaskHandle task, long nativePtr, String input_file, float speed, String output_file) {
        task.nativeUpdateplaybackspeed(nativePtr, input_file, speed, output_file);
    }


    static GetAudioInfo getMediaFileAudioInfoNative(long nativePtr, String file) {
        return nativeGetMediafileAudioInfo(nativePtr, file);
    }

    /**
     * Calls native cancel only and leaves isCancel untouched, so executeAudioExportPlan then
     * reports "audio export failed" rather than "cancelled" unless shutDownNow also ran.
     */
    public void cancelAudioExport() {
        nativeCancelAudioExport();
    }

    public boolean runAudioExportPlan(AudioExportPlanInfo info) {
        return nativeRunAudioExportPlan(info);
    }

    /**
     * Runs synchronously on the caller's thread. Null input returns false without reaching native
     * code.
     */
    public boolean prepareAudioClip(AudioPrepareInfo audioPrepareInfo) {
        if (audioPrepareInfo == null) {
            Logger.warn(TAG, "prepareAudioClip end ok=false info=null");
            return false;
        }
        Logger.info(TAG, "prepareAudioClip start in=" + audioPrepareInfo.inputPath
                + " out=" + audioPrepareInfo.outputPath
                + " cut=" + audioPrepareInfo.cutStartMs
                + " target=" + audioPrepareInfo.targetDurationMs);
        boolean ok = nativePrepareAudioClip(audioPrepareInfo);
        Logger.info(TAG, "prepareAudioClip end ok=" + ok + " out=" + audioPrepareInfo.outputPath);
        return ok;
    }

    /**
     * Blocking cut/export job; unlike the video-to-audio job it does not check the cancel flag, so
     * a cancelled cut still posts onNext and onStop.
     */
    public void executeVideoCut(final AVFrameInfo bean, final CallCmdListener onHandleListener) {
        Logger.warn(TAG, "开子线程调用native方法进行视频裁剪 " + nativePtr);

        // Creates the native handle on first use, or again after it was left at zero.
        if (nativePtr == 0) {
            nativePtr = nativeInit();
        }
        // Runs before submitting, so a cancel flag left by an earlier shutDownNow cannot stop the
        // new poller or mark this job cancelled.
        reset();
        if (!prepareFfmpegExecutor(onHandleListener)) {
            return;
        }
        FFmpegCmd.executor.submit(new Runnable() {
            @Override
            public void run() {

                CommonTaskHandle.applySetProgress(CommonTaskHandle.this, CommonTaskHandle.getNativePtr());

                long startTime = System.currentTimeMillis();
                Logger.info(TAG, bean.toString() + ",execute-start:");
                // Set before the poller starts so its first read already reaches this listener.
                setCmdListener(onHandleListener);
                if (onHandleListener != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onHandleListener.onStart();
                        }
                    });
                }
                // Starts polling before the blocking native call, since progress can only be read
                // while that call is running.
                handleEditProgress();

                nativeaveditExport(getNativePtr(), bean);
                // Interrupts the poller's sleep so no further progress is delivered after the
                // export returns.
                stopEditProgress();

                // Wall-clock duration in ms, e.g. start at 1000 and finish at 3500 give
                // onStop(2500).
                final int time = (int) (System.currentTimeMillis() - startTime);
                Logger.info(TAG, bean.toString() + ",time:" + time);
                if (onHandleListener != null) {
                    // onNext and onStop are posted back to back and so run in that order on the
                    // main thread.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onHandleListener.onNext();
                        }
                    });
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onHandleListener.onStop(time);
                        }
                    });
                    // Runs on the worker thread, so it can fire before the posted onNext and
                    // onStop have run.
                    onHandleListener.onInnerFinish();
                }
                // Clears the shared error callback once the job ends.
                setErrorCallback(null);
            }
        });
    }

    /**
     * Same sequence as the cut job, but calls the speed change natively and posts no onStop.
     */
    public void executeAudioSpeed(final AudioInfo bean, final CallCmdListener onHandleListener) {
        Logger.warn(TAG, "开子线程调用native方法进行音频速度转换 ");

        if (nativePtr == 0) {
            nativePtr = nativeInit();
        }
        reset();
        if (!prepareFfmpegExecutor(onHandleListener)) {
            return;
        }
        FFmpegCmd.executor.submit(new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, bean.toString() + ",execute-start:");
                applySetProgress(CommonTaskHandle.this, getNativePtr());
                setCmdListener(onHandleListener);
                if (onHandleListener != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onHandleListener.onStart();
                        }
                    });
                }
                handleEditProgress();
                updatePlaybackSpeed(CommonTaskHandle.this, getNativePtr(), bean.input_file, bean.speed, bean.output_file);
                stopEditProgress();
                if (onHandleListener != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onHandleListener.onNext();
                        }
                    });
                    onHandleListener.onInnerFinish();
                }
                setErrorCallback(null);
            }
        });
    }

    /**
     * Reports "cancelled" instead of success when shutDownNow ran during the native call.
     */
    public void executeVideoToAudio(final AudioInfo bean, final CallCmdListener onHandleListener) {
        Logger.warn(TAG, "开子线程调用native方法进行视频转音频 ");
        if (nativePtr == 0) {
            nativePtr = nativeInit();
        }
        reset();
        if (!prepareFfmpegExecutor(onHandleListener)) {
            return;
        }
        FFmpegCmd.executor.submit(new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, bean.toString() + ",execute-start:");
                applySetProgress(CommonTaskHandle.this, getNativePtr());
                setCmdListener(onHandleListener);
                if (onHandleListener != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onHandleListener.onStart();
                        }
                    });
                }
                handleEditProgress();
                // Queries the input's audio info natively before the conversion; the returned
                // object is discarded.
                getMediaFileAudioInfoNative(getNativePtr(), bean.input_file);
                Logger.info(TAG, "获取音频信息：");

                videoToAudio(CommonTaskHandle.this, getNativePtr(), bean);
                stopEditProgress();
                if (onHandleListener != null) {
                    // Read after the native call returns, so a cancel set at any point during the
                    // export is caught here.
                    if (isCancelled()) {
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                onHandleListener.error("cancelled");
                            }
                        });
                    } else {
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                onHandleListener.onNext();
                            }
                        });

                        // Called only on the success path; a cancelled job gets no onInnerFinish.
                        onHandleListener.onInnerFinish();
                    }
                }
                setErrorCallback(null);
            }
        });
    }

    /**
     * Conversion job with the same start, poll, run and report sequence as the speed job.
     */
    public void executeVideoConvert(final AVFrameInfo bean, final CallCmdListener onHandleListener) {
        Logger.warn(TAG, "开子线程调用native方法进行视频转换 ");
        if (nativePtr == 0) {
            nativePtr = nativeInit();
        }
        reset();
        if (!prepareFfmpegExecutor(onHandleListener)) {
            return;
        }
        FFmpegCmd.executor.submit(new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, bean.toString() + ",execute-start:");
                applySetProgress(CommonTaskHandle.this, getNativePtr());
                setCmdListener(onHandleListener);
                if (onHandleListener != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onHandleListener.onStart();
                        }
                    });
                }
                handleEditProgress();
                videoConversion(CommonTaskHandle.this, getNativePtr(), bean);
                stopEditProgress();
                if (onHandleListener != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onHandleListener.onNext();
                        }
                    });
                    onHandleListener.onInnerFinish();
                }

                setErrorCallback(null);
            }
        });
    }

    /**
     * Initialises no native pointer and starts no progress poller; the result comes only from the
     * native boolean.
     */
    public void executeAudioExportPlan(final AudioExportPlanInfo plan, final CallCmdListener onHandleListener) {
        reset();
        if (!prepareFfmpegExecutor(onHandleListener)) {
            return;
        }
        FFmpegCmd.executor.submit(new Runnable() {
            @Override
            public void run() {
                if (onHandleListener != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onHandleListener.onStart();
                        }
                    });
                }
                // Blocks this worker until the plan finishes or fails.
                final boolean ok = runAudioExportPlanNative(CommonTaskHandle.this, plan);
                if (onHandleListener != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Success is checked first, so a plan that finished while a cancel was
                            // requested still reports onNext; isCancelled is read on the main
                            // thread when the callback runs.
                            if (ok) {
                                onHandleListener.onNext();
                            } else if (isCancelled()) {
                                onHandleListener.error("cancelled");
                            } else {
                                onHandleListener.error("audio export failed");
                            }
                        }
                    });
                    // onInnerFinish follows only a successful plan and, like elsewhere, runs on
                    // the worker thread.
                    if (ok) {
                        onHandleListener.onInnerFinish();
                    }
                }
            }
        });
    }

    /**
     * Synchronous, and needs no native handle.
     */
    public boolean muxVideoCopyAudio(String videoFilepath, String audioInfoPath, String outputPath) {
        return nativeMuxVideoCopyAudio(videoFilepath, audioInfoPath, outputPath);

    }


    /**
     * Static and shared, so calling it while a job runs clears that job's cancel flag and its
     * progress.
     */
    public static void reset() {
        isCancel = false;
        progress = 0;
    }

    static boolean isCancelled() {
        return isCancel;
    }

    /**
     * Sets the flag first so the poller loop and the job's cancel check see it. Then it cancels
     * the poller, whose sleep is interrupted, and last asks native code to leave the export.
     */
    public void shutDownNow() {

        stopExecutor.submit(new Runnable() {
            @Override
            public void run() {
                setCancelled(true);
                try {
                    if (getProgressFuture() != null) {
                        getProgressFuture().cancel(true);
                    }
                } catch (Throwable ignored) {
                }
                exitExport(CommonTaskHandle.this, getNativePtr());
            }
        });
    }

    public static void error(String msg) {
    }


    static long getNativePtr() {
        return nativePtr;
    }

    public static void setErrorCallBack(ErrorCallback errorCallback) {
        CommonTaskHandle.errorCallback = errorCallback;
    }

    static void setErrorCallback(ErrorCallback errorCallback) {
        CommonTaskHandle.errorCallback = errorCallback;
    }

    public interface ErrorCallback {
        void callBack();
    }

    /**
     * Cancels any previous poller before starting a new one. The loop ends on cancel, on progress
     * 100 or on interrupt; at one read per 500 ms, a 10-second export gets about 20 progress
     * callbacks.
     */
    public void handleEditProgress() {
        try {
            if (progressFuture != null) {
                progressFuture.cancel(true);
            }
        } catch (Throwable ignored) {
        }
        progressFuture = progressExecutor.submit(() -> {
            while (!isCancel && progress != 100 && !Thread.currentThread().isInterrupted()) {
                progress = nativeExportprogress(nativePtr);
                Logger.debug(TAG, "handleEditProgress " + progress + " , cmdListener = " + cmdListener);
                // Copied to a local so a concurrent setCmdListener(null) between the null check
                // and the call cannot cause a NullPointerException.
                CallCmdListener listener = cmdListener;
                if (listener != null) {
                    listener.onProgress(progress);
                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    // Restores the interrupt status swallowed by sleep and leaves the loop, which
                    // is how stopEditProgress ends it.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        });
    }

    private static void stopEditProgress() {
        // Reads the volatile field once so the null check and cancel act on the same future.
        Future<?> future = progressFuture;
        if (future != null) {
            future.cancel(true);
        }
    }

    /**
     * Makes sure FFmpegCmd and its executor exist before jobs are submitted to FFmpegCmd.executor.
     */
    private boolean prepareFfmpegExecutor(final CallCmdListener onHandleListener) {
        FFmpegCmd.getInstance();
        FFmpegCmd.ensureExecutor();
        return true;
    }

    static Handler getHandler() {
        return handler;
    }

    static void setCancelled(boolean isCancel) {
        CommonTaskHandle.isCancel = isCancel;
    }

    static Future getProgressFuture() {
        return progressFuture;
    }

    static void setCmdListener(CallCmdListener onHandleListener) {
        cmdListener = onHandleListener;
    }

    /**
     * Initialises the handle when it is zero, then queries the file's audio info synchronously on
     * the caller's thread.
     */
    public static GetAudioInfo nativeGetMediaFileAudioInfo(String inputFile) {
        if (nativePtr == 0) {
            nativePtr = nativeInit();
        }
        return nativeGetMediafileAudioInfo(nativePtr, inputFile);
    }
}
