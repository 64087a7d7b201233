package util

import android.util.Log
import app.util2.Logger

/** Debug trace lines through app.util2.Logger under the tag "TLog". */
object TLog {
    @JvmStatic fun log(vararg args: Any?) = Logger.write(Log.DEBUG, arrayOf<Any?>("TLog", *args))
}
