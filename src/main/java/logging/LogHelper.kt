package logging

import android.util.Log
import app.util2.Logger

/** Tagged debug lines through app.util2.Logger. */
object LogHelper {
    @JvmStatic fun log(vararg args: Any?) = Logger.write(Log.DEBUG, args)
}
