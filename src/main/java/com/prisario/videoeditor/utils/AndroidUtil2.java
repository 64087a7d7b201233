/*
 * Static helpers for UI code: click debouncing over one shared timestamp, free storage minus a
 * reserve, Resources for another locale, the duration of an audio file, and a styled loading
 * spinner. The three click checks all read and overwrite the same lastClickTime, so a call to any
 * of them resets the window that the others measure.
 */
package com.prisario.videoeditor.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.StatFs;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import app.util2.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

import photo.music.video.maker.slideshow.R;

public abstract class AndroidUtil2 {
    private static int bigIntervalMs = 600;
    private static int midIntervalMs = 500;
    private static int shortIntervalMs = 200;
    /**
     * Shared by all three click checks; every check overwrites it, even when it reports a fast
     * click.
     */
    private static long lastClickTime;

    /**
     * Reports a skip when the tap comes within 500 ms of the last checked tap or the owner is not
     * RESUMED. isFastClick runs first, so the click time is updated even when the lifecycle check
     * is the reason for skipping.
     */
    public static boolean shouldSkipClick(LifecycleOwner owner) {
        return isFastClick() || !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Example: taps at 1000 ms and 1400 ms give 400 <= 500, so the second is fast; a third at
        // 2000 ms is measured from 1400, gives 600 and is not fast.
        boolean fast = now - lastClickTime <= midIntervalMs;
        lastClickTime = now;
        return fast;
    }

    public static boolean isLongFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime <= bigIntervalMs;
        lastClickTime = now;
        return fast;
    }

    public static boolean isQuickTap() {
        long now = System.currentTimeMillis();
        boolean quick = now - lastClickTime <= shortIntervalMs;
        lastClickTime = now;
        return quick;
    }

    /**
     * Free bytes on primary external storage minus an 80 MB reserve (80 * 1024 * 1024 = 83,886,080
     * bytes); the result is negative when less than that is free.
     */
    public static long getAvailableStorage() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = statFs.getBlockSizeLong();
        return statFs.getAvailableBlocksLong() * blockSize - 80 * 1024 * 1024;
    }

    /**
     * The configuration is copied before the locale is set, so the passed context keeps its own
     * configuration; the Resources come from a new configuration context.
     */
    public static Resources createLocalizedResources(Context context, Locale locale) {
        Configuration configuration = context.getResources().getConfiguration();
        Configuration newConfig = new Configuration(configuration);
        newConfig.setLocale(locale);
        Context configContext = context.createConfigurationContext(newConfig);
        return configContext.getResources();
    }

    /**
     * Returns the duration metadata in milliseconds, or 0 for a null or empty path. It also
     * returns 0 when the file can't be read or has no duration, because every exception while
     * reading is swallowed. The stream and retriever are closed in finally, and the time spent is
     * logged.
     */
    public static long getAudioDuration(String path) {
        long duration = 0;
        MediaMetadataRetriever retriever = null;
        FileInputStream inputStream = null;

        if (path != null && !path.isEmpty()) {
            long start = System.currentTimeMillis();
            try {
                retriever = new MediaMetadataRetriever();
                inputStream = new FileInputStream(new File(path).getAbsolutePath());
                // The retriever reads through the stream's file descriptor, so the stream stays
                // open until extraction finishes and is closed only in finally.
                retriever.setDataSource(inputStream.getFD());
                duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                // Ignore error
            } finally {
                try {
                    if (inputStream != null) inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (retriever != null) retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Logger.log("AndroidUtil", "getAudioFileVoiceTime:" + (System.currentTimeMillis() - start));
        }
        return duration;
    }

    /**
     * Uses a 5 dp stroke with round caps and a 20 dp centre radius, converted to pixels for the
     * context's density, drawn in the app's blue.
     */
    public static CircularProgressDrawable createLoadingDrawable(Context context) {
        CircularProgressDrawable progressDrawable = new CircularProgressDrawable(context);
        progressDrawable.setStrokeWidth(DensityUtils.dpToPx(context, 5.0f));
        progressDrawable.setStrokeCap(Paint.Cap.ROUND);
        progressDrawable.setCenterRadius(DensityUtils.dpToPx(context, 20.0f));
        progressDrawable.setColorSchemeColors(context.getResources().getColor(R.color.this_blue));
        return progressDrawable;
    }
}
