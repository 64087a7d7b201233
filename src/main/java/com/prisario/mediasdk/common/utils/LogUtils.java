/*
 * Thin wrappers over android.util.Log: log writes at debug level and print at info level.
 */
package com.prisario.mediasdk.common.utils;

import android.util.Log;

/** Debug logging of the media SDK. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void print(String tag, String message) {
        Log.i(tag, message);
    }
}
