package com.prisario.videoeditor.utils

import android.util.Log
import app.util2.Logger as AppLogger

/** Tagged log lines through app.util2.Logger: (tag, message) or (tag, throwable). */
object LogUtil {
    @JvmStatic fun log(vararg args: Any?) = AppLogger.write(Log.DEBUG, args)
    @JvmStatic fun debug(vararg args: Any?) = AppLogger.write(Log.DEBUG, args)
    @JvmStatic fun error(vararg args: Any?) = AppLogger.write(Log.ERROR, args)
    @JvmStatic fun e(vararg args: Any?) = AppLogger.write(Log.ERROR, args)
}
