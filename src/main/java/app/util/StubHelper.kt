/*
 * Every member is a no-op: checks return false, lookups return null, named hands back the runnable
 * it was given, and logError and release do nothing. @JvmStatic lets Java callers use these as
 * static methods.
 */
package app.util

object StubHelper {
    @JvmStatic
    fun isEnabled(): Boolean = false
    @JvmStatic
    fun findValue(key: String?): Any? = null
    @JvmStatic
    fun getField(any: Any?, key: String?): Any? = null
    @JvmStatic
    fun logError(any: Any?, error: Throwable) {}
    @JvmStatic
    fun named(runnable: Runnable?, name: String?): Runnable? { return runnable }
    @JvmStatic
    fun release(any: Any?) {}
}
