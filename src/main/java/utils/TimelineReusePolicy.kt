package utils

/** Decides whether the preview's native timeline can be kept when its media list is replaced. */
object TimelineReusePolicy {
    /**
     * True when a native timeline exists, the clip count is unchanged and the native side holds
     * that many entries ([nativeEntries] -1 means "not told").
     */
    @JvmStatic
    fun canReuseNativeTimeline(oldCount: Int, newCount: Int, nativeEntries: Int, hasNative: Boolean): Boolean =
        hasNative && oldCount == newCount && (nativeEntries < 0 || nativeEntries == newCount)
}
