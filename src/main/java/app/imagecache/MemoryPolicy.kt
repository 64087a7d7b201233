/*
 * Reads total RAM and the per-app memory class once, on first use, and decides from remaining and
 * pending counts whether to recycle. shouldRecycle applies fixed limits of 200 combined and 40
 * pending, then tries the same limits scaled down by total RAM, Android version and memory class.
 * ImageLoader.context must be set before first access.
 */
package app.imagecache

import android.app.ActivityManager
import android.content.Context
import android.os.Build

/** 内存监控（单例对象 + 静态工具方法， Java 通过 @JvmStatic 兼容调用） */
object MemoryPolicy {
    private var memoryClass = Int.MAX_VALUE
    private var totalMemory = Long.MAX_VALUE

    private val lowMemory: Boolean

    init {
        val manager = ImageLoader.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        memoryClass = manager.memoryClass
        val memoryInfo = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(memoryInfo)
        print("-------------heapSize:" + memoryClass + ",largeMemoryClass:" + manager.largeMemoryClass)
        print("-------------memoryInfo:" + memoryInfo.totalMem + "," + memoryInfo.availMem + "," + memoryInfo.lowMemory + "," + memoryInfo.threshold)
        totalMemory = memoryInfo.totalMem
        // This is true only at or below the total-memory cutoff and on versions older than Android
        // P.
        lowMemory = totalMemory <= 3221225472L && Build.VERSION.SDK_INT < Build.VERSION_CODES.P
    }

    @JvmStatic
    fun isLowMemory(): Boolean {
        return lowMemory
    }

    private fun checkFixedThreshold(enable: Boolean, remain: Int, pending: Int): Boolean {
        val scale = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) 0.6f else 1f
        if (200 * scale <= remain + pending) {
            return true
        }
        return if (scale * 40 <= pending) {
            !enable
        } else false
    }

    private fun checkTotalMemoryThreshold(enable: Boolean, remain: Int, pending: Int): Boolean {
        // Less total RAM gives a smaller scale, so recycling starts sooner. At a scale of 0.5 the
        // limits become 100 combined and 20 pending.
        val scale = if (totalMemory < 1610612736L) {
            0.3f
        } else if (totalMemory < 2147483648L) {
            0.5f
        } else if (totalMemory < 3221225472L) {
            0.8f
        } else {
            1f
        }
        if (200 * scale <= remain + pending) {
            return true
        }
        return if (scale * 40 <= pending) {
            !enable
        } else false
    }

    private fun checkMemoryClassThreshold(enable: Boolean, remain: Int, pending: Int): Boolean {
        val scale = if (memoryClass < 128) {
            0.25f
        } else if (memoryClass < 256) {
            0.5f
        } else {
            1f
        }
        if (200 * scale <= remain + pending) {
            return true
        }
        return if (scale * 40 <= pending) {
            !enable
        } else false
    }

    /**
     * Example with enable true, remain 150 and pending 30: 180 < 200 and 30 < 40, so the scaled
     * checks run. At a scale of 0.5, 100 <= 180 returns true. With 40 or more pending, the result
     * is !enable.
     */
    fun shouldRecycle(enable: Boolean, remain: Int, pending: Int): Boolean {
        if (remain + pending >= 200) {
            return true
        } else if (pending >= 40) {
            return !enable
        }
        if (checkTotalMemoryThreshold(enable, remain, pending)) {
            return true
        } else if (checkFixedThreshold(enable, remain, pending)) {
            return true
        } else if (checkMemoryClassThreshold(enable, remain, pending)) {
            return true
        }
        return false
    }
}
