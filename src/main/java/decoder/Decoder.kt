package decoder

/**
 * Routes uncaught exceptions (e.g. of the decoder and GL threads) to the screen in front: the
 * newest resumed screen sets its handler, a paused one releases it. Without a screen handler the
 * exception goes to the handler that was installed before.
 */
object Decoder {
    @Volatile
    private var handler: Thread.UncaughtExceptionHandler? = null
    private var previous: Thread.UncaughtExceptionHandler? = null
    private var installed = false

    @JvmStatic
    @Synchronized
    fun setCrashHandler(handler: Thread.UncaughtExceptionHandler?) {
        this.handler = handler
        if (!installed) {
            installed = true
            previous = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
                val current = this.handler
                if (current != null) current.uncaughtException(thread, throwable)
                else previous?.uncaughtException(thread, throwable)
            }
        }
    }

    @JvmStatic
    fun release() {
        handler = null
    }
}
