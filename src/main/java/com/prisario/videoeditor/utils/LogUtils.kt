package com.prisario.videoeditor.utils

import android.util.Log
import app.util2.Logger as AppLogger

/** Tagged log lines through app.util2.Logger; the tag may be a String or a Class. */
object LogUtils {
    @JvmStatic fun log(vararg args: Any?) = AppLogger.write(Log.DEBUG, args)
    @JvmStatic fun debug(vararg args: Any?) = AppLogger.write(Log.DEBUG, args)
    @JvmStatic fun info(vararg args: Any?) = AppLogger.write(Log.INFO, args)
    @JvmStatic fun print(vararg args: Any?) = AppLogger.write(Log.DEBUG, args)
}
