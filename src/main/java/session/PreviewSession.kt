package session

import com.example.libvideoglsdk.GlSessionRegistry

/** The shared native preview session the video screens play through. */
object PreviewSession {
    /** Makes sure the shared preview session exists (reusing the one there is). */
    @JvmStatic
    fun prepare(): Long = GlSessionRegistry.ensurePreloadNative()
}
