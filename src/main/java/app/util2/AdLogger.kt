/*
 * Sends named trace events to the debug log. Each public method passes its own name and its
 * arguments to the private event, which returns at once while Logger.enabled is false and
 * otherwise writes one Log.d line. Logger.enabled is the only shared state, and it is read again
 * on every call, so turning it on or off takes effect from the next event.
 */
package app.util2

import android.util.Log

/**
 * Trace points the app passes through (frames drawn, decoder steps, ad and preview events).
 * Each call writes the event's name, with any arguments, as a debug line under the tag
 * "AdLogger" while [Logger.enabled]. Reached as AdLogger.x(), AdLogger.Instance.x(),
 * AdLogger.instance.x() or AdLogger.INSTANCE.x().
 */
object AdLogger {
    val Instance: AdLogger get() = this
    /**
     * Instance and instance would both compile to a Java getter named getInstance; renaming this
     * getter avoids the clash, so Java callers reach it as getInstanceAlias().
     */
    @get:JvmName("getInstanceAlias")
    val instance: AdLogger get() = this
    val INSTANCE: AdLogger get() = this

    /** True while trace lines are written. */
    @JvmStatic fun isEnabled(): Boolean = Logger.enabled

    /**
     * The vararg arrives as an array and is passed on unchanged, so a call with no arguments logs
     * only the event name.
     */
    @JvmStatic fun log(vararg args: Any?) = event("log", args)
    @JvmStatic fun b(vararg args: Any?) = event("b", args)
    @JvmStatic fun mark(vararg args: Any?) = event("mark", args)
    @JvmStatic fun track(vararg args: Any?) = event("track", args)
    @JvmStatic fun trace(vararg args: Any?) = event("trace", args)
    @JvmStatic fun report(vararg args: Any?) = event("report", args)
    @JvmStatic fun record(vararg args: Any?) = event("record", args)
    @JvmStatic fun reset(vararg args: Any?) = event("reset", args)
    @JvmStatic fun flush(vararg args: Any?) = event("flush", args)
    @JvmStatic fun clear(vararg args: Any?) = event("clear", args)
    @JvmStatic fun init(vararg args: Any?) = event("init", args)
    @JvmStatic fun release(vararg args: Any?) = event("release", args)
    @JvmStatic fun warn(vararg args: Any?) = event("warn", args)
    @JvmStatic fun onError(vararg args: Any?) = event("onError", args)
    @JvmStatic fun logError(vararg args: Any?) = event("logError", args)
    @JvmStatic fun logEvent(vararg args: Any?) = event("logEvent", args)
    @JvmStatic fun logState(vararg args: Any?) = event("logState", args)
    @JvmStatic fun logClick(vararg args: Any?) = event("logClick", args)
    @JvmStatic fun logShown(vararg args: Any?) = event("logShown", args)
    @JvmStatic fun logAdTime(vararg args: Any?) = event("logAdTime", args)
    @JvmStatic fun logFrameDrawn(vararg args: Any?) = event("logFrameDrawn", args)
    @JvmStatic fun logSearchFocus(vararg args: Any?) = event("logSearchFocus", args)
    @JvmStatic fun logTransitionsShown(vararg args: Any?) = event("logTransitionsShown", args)
    @JvmStatic fun onScrollInteraction(vararg args: Any?) = event("onScrollInteraction", args)
    @JvmStatic fun onPreviewResumed(vararg args: Any?) = event("onPreviewResumed", args)
    @JvmStatic fun notifyProgress(vararg args: Any?) = event("notifyProgress", args)
    @JvmStatic fun notifyCancelled(vararg args: Any?) = event("notifyCancelled", args)
    @JvmStatic fun notifyActivityResult(vararg args: Any?) = event("notifyActivityResult", args)

    private fun event(name: String, args: Array<out Any?>) {
        // The check comes before the arguments are joined, so no text is built while tracing is
        // off.
        if (!Logger.enabled) return
        // For example, track("clip", 3) logs "track clip 3", and a null argument appears as
        // "null".
        Log.d("AdLogger", if (args.isEmpty()) name else name + " " + args.joinToString(" "))
    }
}
