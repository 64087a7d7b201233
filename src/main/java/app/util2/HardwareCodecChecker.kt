/*
 * Decides whether a video's resolution should be capped before decoding. Either side above 4096 is
 * always capped. Otherwise the cap depends on the device: with a hardware AVC/HEVC decoder that
 * accepts 3840x2160 or 2560x1440 there is no cap, and without one the video is capped when its
 * shorter side exceeds 1440. The decoder probe runs at most once per process and its result is
 * kept in a volatile flag. The suspend variant answers on the caller's context when it can and
 * moves the blocking work to Dispatchers.Default otherwise.
 */
package app.util2

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object HardwareCodecChecker {

    // -1 = not probed yet, 0 = no capable hardware decoder, 1 = capable hardware decoder found
    @Volatile
    private var cachedState: Int = -1

    /**
     * Returns null until the probe has stored a result, so callers can tell "not yet known" apart
     * from "no capable decoder".
     */
    fun cachedResult(): Boolean? {
        return if (cachedState >= 0) cachedState == 1 else null
    }

    /**
     * A 4100x2000 video counts as oversized, but a 4096x4096 one does not.
     */
    fun isOversized(width: Int, height: Int): Boolean {
        return width > 4096 || height > 4096
    }

    /**
     * Returns width then height, leaving 0 for any value that is missing or not numeric. Both stay
     * 0 when the path is empty or reading throws, and callers treat 0 as unknown.
     */
    private fun readVideoSize(path: String?): IntArray {
        val res = intArrayOf(0, 0)
        if (path.isNullOrEmpty()) return res
        val r = MediaMetadataRetriever()
        try {
            r.setDataSource(path)
            r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                ?.toIntOrNull()?.let { res[0] = it }
            r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                ?.toIntOrNull()?.let { res[1] = it }
        } catch (e: Exception) {
            DebugLog.log()
        } finally {
            // Release runs in finally, so the retriever is freed even when extraction fails.
            try {
                r.release()
            } catch (_: IOException) {
            }
        }
        return res
    }

    /**
     * Scans every codec, skipping encoders and names that match software decoders, and returns
     * true at the first remaining AVC or HEVC decoder that supports either size. A failure for one
     * type is ignored, while a failure of the listing itself ends the scan with false.
     */
    private fun probeHardwareDecoder(): Boolean {
        try {
            val list = MediaCodecList.getCodecCount()
            for (i in 0 until list) {
                val info = MediaCodecList.getCodecInfoAt(i)
                if (info.isEncoder) continue
                val name = info.name
                // skip software decoders
                if (name.contains("google") || name.contains("c2.android") || name.contains(".sw.")) {
                    continue
                }
                val types = info.supportedTypes
                for (t in types) {
                    if (t != MediaFormat.MIMETYPE_VIDEO_AVC && t != MediaFormat.MIMETYPE_VIDEO_HEVC) continue
                    try {
                        val caps = info.getCapabilitiesForType(t).videoCapabilities
                        if (caps != null) {
                            if (caps.isSizeSupported(3840, 2160) || caps.isSizeSupported(2560, 1440)) {
                                return true
                            }
                        }
                    } catch (_: Exception) {
                    }
                }
            }
        } catch (e: Exception) {
            DebugLog.log()
        }
        return false
    }

    /**
     * Worked examples: 3840x2160 on a device without a capable decoder has a shorter side of 2160,
     * which is over 1440, so the result is true. The same video on a capable device gives false,
     * and 1920x1080 gives false everywhere.
     */
    fun shouldLimitResolution(enabled: Boolean, path: String?, width: Int, height: Int): Boolean {
        if (!enabled) return false
        var w = width
        var h = height
        if (w <= 0 || h <= 0) {
            val sz = readVideoSize(path)
            w = sz[0]
            h = sz[1]
        }
        // When the size is still unknown after reading the file, the answer is no limit.
        if (w <= 0 || h <= 0) return false
        if (isOversized(w, h)) return true
        return if (isHardwareDecodeSupported()) {
            false
        } else {
            // Comparing the shorter side treats portrait and landscape videos alike.
            minOf(w, h) > 1440
        }
    }

    /**
     * Uses double-checked locking: the fast path reads the volatile flag without a lock. Inside
     * the lock the flag is checked again, so only one thread runs the probe and any waiting
     * threads then read its stored result.
     */
    fun isHardwareDecodeSupported(): Boolean {
        cachedResult()?.let { return it }
        synchronized(this) {
            if (cachedState < 0) {
                cachedState = if (probeHardwareDecoder()) 1 else 0
                DebugLog.log()
            }
            return cachedState == 1
        }
    }

    suspend fun shouldLimitResolutionAsync(
        enabled: Boolean,
        path: String?,
        width: Int,
        height: Int
    ): Boolean {
        if (!enabled) return false
        // With a known size and a cached probe, the answer needs no thread switch. Only an unknown
        // probe result or an unknown size, which requires reading the file, moves to
        // Dispatchers.Default.
        if (width > 0 && height > 0) {
            if (isOversized(width, height)) return true
            return when (cachedResult()) {
                true -> false
                false -> minOf(width, height) > 1440
                null -> withContext(Dispatchers.Default) {
                    // Passes true because enabled was already checked above.
                    shouldLimitResolution(true, path, width, height)
                }
            }
        }
        return withContext(Dispatchers.Default) {
            shouldLimitResolution(true, path, width, height)
        }
    }
}
