package app.util2

import android.util.Log

/** Debug lines through [Logger]; isEnabled() tells callers whether they are written. */
object DebugLog {
    @JvmStatic fun isEnabled(): Boolean = Logger.enabled
    @JvmStatic fun log(vararg args: Any?) = Logger.write(Log.DEBUG, args)
    @JvmStatic fun logInfo(vararg args: Any?) = Logger.write(Log.INFO, args)
    @JvmStatic fun error(vararg args: Any?) = Logger.write(Log.ERROR, args)
}
