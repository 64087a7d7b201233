/*
 * Writes error, debug and info log lines only while debugEnabled is true. The tag is the argument
 * itself when it is a String, and otherwise its class's simple name, so passing a MainActivity
 * instance tags the lines MainActivity.
 */
package com.prisario.videoeditor.utils;

import android.util.Log;

public abstract class Logger {
    private static boolean debugEnabled;

    public static void logError(Object o, String msg) {
        if(debugEnabled) {
            Log.e(o instanceof String ? o.toString() : o.getClass().getSimpleName(), msg);
        }
    }
    public static void logDebug(Object o, String msg) {
        if(debugEnabled) {
            Log.d(o instanceof String ? o.toString() : o.getClass().getSimpleName(), msg);
        }
    }
    public static void logInfo(Object o, String msg) {
        if(debugEnabled) {
            Log.i(o instanceof String ? o.toString() : o.getClass().getSimpleName(), msg);
        }
    }
}
