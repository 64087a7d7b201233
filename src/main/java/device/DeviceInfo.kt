package device

import android.app.ActivityManager
import android.app.ActivityThread
import android.content.Context

/** Facts about the device the app sizes its caches by. */
object DeviceInfo {

    /** A low-RAM device, or one with at most 2 GB of memory. */
    fun isLowMemory(): Boolean {
        val context: Context = ActivityThread.currentApplication() ?: return false
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        if (am.isLowRamDevice) return true
        val info = ActivityManager.MemoryInfo()
        am.getMemoryInfo(info)
        return info.totalMem in 1..(2L * 1024 * 1024 * 1024)
    }
}
