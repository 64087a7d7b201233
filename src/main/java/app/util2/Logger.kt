package app.util2

import android.util.Log

/**
 * Tagged log lines over android.util.Log. The first of two or more arguments names the tag (a String as is, a
 * Class or any other object by its class's simple name); the rest form the message, and a
 * Throwable among them is logged with its stack trace. Debug and info lines are written only
 * while [enabled]; warnings and errors always. One class serves the callers of every Logger
 * name in the tree except com.prisario.videoeditor.utils.Logger.
 */
object Logger {
    /** Debug-build switch read by callers before debug-only work; false in this build. */
    @JvmField
    var DEBUG = false

    /** Same switch under the name some callers read. */
    @JvmField
    var debug = false

    /** While false, debug and info lines are dropped. The application turns it off at start. */
    @JvmField
    var enabled = true

    @JvmStatic fun log(vararg args: Any?) = write(Log.DEBUG, args)
    @JvmStatic fun logD(vararg args: Any?) = write(Log.DEBUG, args)
    @JvmStatic fun logDebug(vararg args: Any?) = write(Log.DEBUG, args)
    @JvmStatic fun d(vararg args: Any?) = write(Log.DEBUG, args)
    @JvmStatic fun debug(vararg args: Any?) = write(Log.DEBUG, args)
    @JvmStatic fun info(vararg args: Any?) = write(Log.INFO, args)
    @JvmStatic fun i(vararg args: Any?) = write(Log.INFO, args)
    @JvmStatic fun logInfo(vararg args: Any?) = write(Log.INFO, args)
    @JvmStatic fun logMessage(vararg args: Any?) = write(Log.INFO, args)
    @JvmStatic fun warn(vararg args: Any?) = write(Log.WARN, args)
    @JvmStatic fun error(vararg args: Any?) = write(Log.ERROR, args)
    @JvmStatic fun logError(vararg args: Any?) = write(Log.ERROR, args)
    @JvmStatic fun e(vararg args: Any?) = write(Log.ERROR, args)
    @JvmStatic fun exception(vararg args: Any?) = write(Log.ERROR, args)
    @JvmStatic fun logException(vararg args: Any?) = write(Log.ERROR, args)

    /** Nothing is buffered per tag, so there is nothing to drop. */
    @JvmStatic
    fun clear(tag: Any?) {
    }

    /** The tag an argument names: a String as is, a Class by its simple name, else its class's. */
    @JvmStatic
    fun tagOf(arg: Any?): String = when (arg) {
        null -> "Logger"
        is String -> arg
        is Class<*> -> arg.simpleName
        else -> arg.javaClass.simpleName
    }

    /** Writes one line at [priority]: the first argument is the tag, the rest the message. */
    @JvmStatic
    fun write(priority: Int, args: Array<out Any?>) {
        if (priority < Log.WARN && !enabled) return
        // A single argument is the message alone, under the default tag.
        val tag = if (args.size < 2) "Logger" else tagOf(args[0])
        val first = if (args.size < 2) 0 else 1
        var error: Throwable? = null
        val msg = StringBuilder()
        for (i in first until args.size) {
            val a = args[i]
            if (a is Throwable && error == null) {
                error = a
                if (msg.isEmpty()) msg.append(a.toString())
            } else {
                if (msg.isNotEmpty()) msg.append(' ')
                msg.append(a.toString())
            }
        }
        val text = if (error != null) msg.toString() + "\n" + Log.getStackTraceString(error) else msg.toString()
        Log.println(priority, tag, text)
    }
}
