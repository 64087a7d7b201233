package logging

import android.util.Log
import app.util2.Logger

/** Debug trace lines through app.util2.Logger under the tag "Clog". */
object Clog {
    @JvmStatic fun d(vararg args: Any?) = Logger.write(Log.DEBUG, arrayOf<Any?>("Clog", *args))
}
