/*
 * Builds the process-wide main dispatcher once, from a handler on the main looper. `createHandler`
 * picks the newest way the running Android version offers to get an asynchronous handler.
 */
package app.main.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

abstract class MainHandlerFactory {

    companion object {

        /**
         * Stays null when building the dispatcher throws, so callers must handle a missing
         * dispatcher.
         */
        @JvmField
        val mainDispatcher: MainDispatcherBase? = runCatching {

            HandlerContext(createHandler(Looper.getMainLooper(), true))
        }.getOrNull()

        @JvmStatic
        fun createHandler(looper: Looper, async: Boolean): Handler {

            // A false `async` goes straight to the plain constructor.
            if (async) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // From API 28 the static `createAsync` factory is looked up and invoked
                    // reflectively.
                    return Handler::class.java.getDeclaredMethod(
                        "createAsync", Looper::class.java
                    ).invoke(null, looper) as Handler
                }
                // Older versions try the constructor that takes an async flag. Only a missing
                // constructor is caught, and it falls through to the plain handler.
                try {
                    return Handler::class.java.getDeclaredConstructor(
                        Looper::class.java, Handler.Callback::class.java, Boolean::class.java
                    ).newInstance(looper, null, true)
                } catch (_: NoSuchMethodException) {
                }
            }
            return Handler(looper)
        }

        @Volatile
        private var choreographer: Choreographer? = null
    }
}
