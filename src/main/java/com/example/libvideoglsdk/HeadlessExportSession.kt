/*
 * Wraps one native session pointer so that timeline, size, sticker, transform and export settings
 * can be driven without a view. The setters, export and getProgress call the controller directly
 * on the caller's thread. Cancel and the non-registry release instead post work to the native
 * thread. A session comes either from create, which builds a fresh native session, or from
 * acquire, which takes a preloaded one. That origin decides how release tears the session down.
 */
package com.example.libvideoglsdk

import com.example.libvideoglsdk.entity.DoodleInfo
import com.example.libvideoglsdk.entity.VExportInfo
import com.example.libvideoglsdk.entity.VfileInfo
import java.util.ArrayList

/**
 * 无 View 的导出会话：持有 native 会话指针及 [GLshowController]。
 */
class HeadlessExportSession private constructor(
    private val nativePtr: Long,
    private val registeredInSessionRegistry: Boolean,
) {
    /**
     * Each session owns its own controller, and create uses a separate controller only to set up
     * the pointer.
     */
    private val controller = GLshowController()
    private val lifecycleLock = Any()
    /**
     * Release sets this once and never clears it. Both cancel and release check it while holding
     * lifecycleLock.
     */
    private var releaseScheduled = false

    fun sessionPtr(): Long = nativePtr

    fun setTimeline(vfileInfo: VfileInfo) {
        controller.nativeSetVfileInfo(nativePtr, vfileInfo)
    }

    fun setProportion(p: Float) {
        // Zero or negative ratios are dropped. setScale applies the same rule.
        if (p > 0f) controller.nativeVProportion(nativePtr, p)
    }

    fun setScale(s: Float) {
        if (s > 0f) controller.nativeSetScale(nativePtr, s)
    }

    /** 设置贴纸位置，并显式打开贴纸显示。 */
    fun setDoodles(doodles: ArrayList<DoodleInfo>) {
        controller.nativeSetPastePictruePosition(nativePtr, doodles)
        controller.nativeSetPasteStickersVisible(nativePtr, true)
    }

    /**
     * 设置索引 [idx] 的变换；[zoom] 须大于 0，否则忽略。
     */
    fun setImageTransform(idx: Int,  zoom: Float) {
        if (0f < zoom)
            controller.nativeSetImageTransform(nativePtr, idx, zoom)
    }

    /**
     * 在调用线程阻塞，直到 native 线程完成此前投递的全部命令。
     */
    fun awaitPendingNativeCommands() {
        // Posting an empty block and waiting for it acts as a barrier for the commands posted
        // before it.
        GLShowSurfaceView.runOnNativeThreadBlocking {}
    }

    /**
     * 在 native 线程执行 [GLshowController.nativeExitExport]；已登记释放时不做任何事。
     */
    fun cancel() {
        synchronized(lifecycleLock) {
            if (releaseScheduled) {
                return
            }
            // The post happens inside the lock, so release cannot set the flag between the check
            // and the post.
            GLShowSurfaceView.postOnNativeThread {
                controller.nativeExitExport(nativePtr)
            }
        }
    }

    fun export(exportInfo: VExportInfo) {
        controller.nativeAVEditExport(nativePtr, exportInfo)
    }

    fun getProgress(): Int {
        // The native value is clamped, so -1 reads as 0 and 120 reads as 100.
        return controller.exportProgress(nativePtr).coerceIn(0, 100)
    }

    /**
     * 登记释放（只执行一次）：已登记到 [GlSessionRegistry] 的会话销毁全部 native 会话，
     * 否则在 native 线程调用 [GLshowController.nativeDestroy]。
     */
    fun release() {
        synchronized(lifecycleLock) {
            if (releaseScheduled) return
            releaseScheduled = true
            if (registeredInSessionRegistry) {
                GlSessionRegistry.forceDestroyAllNativeSessions()
            } else {
                GLShowSurfaceView.postOnNativeThread {
                    controller.nativeDestroy(nativePtr)
                }
            }
        }
    }

    /**
     * 登记释放并阻塞调用线程，直到此前投递的 native 命令跑完。
     */
    fun releaseAndWait() {
        release()
        // Release runs first so that any destroy it posts is covered by the wait.
        awaitPendingNativeCommands()
    }

    companion object {

        /**
         * 创建新的 native 会话；失败时返回 `null`。须由调用方负责 [release]。
         */
        fun create(): HeadlessExportSession? {
            val controller = GLshowController()
            // Both init calls get the same pair of values. A zero pointer means native creation
            // failed, and nothing is initialized after that.
            val ptr = controller.nativeInitialize(1000L, 2000L)
            if (ptr == 0L) {
                return null
            }
            controller.nativeInitializeGL(ptr, 1000L, 2000L)
            return HeadlessExportSession(ptr, false)
        }

        /**
         * 取出编辑器预热的 native 会话并登记到 [GlSessionRegistry]；无可用预热时返回 `null`。
         */
        fun acquire(): HeadlessExportSession? {
            val ptr = GlSessionRegistry.takePreloadForEditor()
            if (ptr == 0L) {
                return null
            }
            GlSessionRegistry.registerEditorNative(ptr)
            return HeadlessExportSession(ptr, true)
        }
    }
}
