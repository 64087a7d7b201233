/*
 * Wraps one native slideshow and editing engine, addressed through nativePtr, in a SurfaceView and
 * turns every editing, playback, audio and export request into a call on it. Nearly all native
 * calls go through submitNative, which queues them in FIFO order on one shared daemon thread; the
 * suspend variants resume the caller only after the queued call has run. The Surface lifecycle
 * (surfaceCreated, surfaceChanged, surfaceDestroyed) decides when a GL surface is bound, re-bound
 * or suspended, and the answers GlSessionRegistry gives about ownership pick the branch. Playback
 * time is estimated on the Java side from an anchor (time, uptime, playing) that native clock
 * callbacks refresh, so getters never block on native. A handoff path saves the play position
 * before an Activity switch and restores it after the Surface is rebound, retrying within fixed
 * limits.
 */
package com.example.libvideoglsdk

import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import filter.DraftEditorState
import com.example.libvideoglsdk.entity.DoodleInfo
import com.example.libvideoglsdk.entity.SpecialEInfo
import com.example.libvideoglsdk.entity.Transition
import com.example.libvideoglsdk.entity.VAdjustFilterInfo
import com.example.libvideoglsdk.entity.VExportInfo
import com.example.libvideoglsdk.entity.VfileInfo
import com.example.libvideoglsdk.entity.VfilterInfo
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlin.math.abs

/**
 * Registers itself as the holder callback in init, so Surface events reach surfaceCreated,
 * surfaceChanged and surfaceDestroyed until release() removes it.
 */
class GLShowSurfaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SurfaceView(context, attrs), SurfaceHolder.Callback {

    private val mGlShowController = GLshowController()

    /**
     * A value of 0 means no native engine, and almost every entry point returns early on it.
     * initNative, initNativeGL and adoptPreloadNativePtr set it; release and
     * clearNativePtrReference set it back to 0.
     */
    var nativePtr: Long = 0L
        private set

    /**
     * The music and record volumes are kept already clamped to 0..2, so a deferred push (play,
     * playMusic, playRecord) sends the latest value even if it was set while no native existed.
     */
    private var mMusicVolume: Float = 1.0f
    private var mMusicLooping: Boolean = true
    private var mRecordVolume: Float = 1.0f

    /**
     * The Surface taken from the holder. It is cleared in surfaceDestroyed and release, and
     * refilled by surfaceCreated or syncSurfaceFromHolder.
     */
    private var mSurface: Surface? = null
    /**
     * The last image paths and transition settings, kept so reloadPreviewMedia can rebuild the
     * timeline after an export cancel when no VfileInfo is cached.
     */
    private var mPendingImagePaths: List<String>? = null
    private var mPendingTransitionShader: String? = null
    private var mPendingTransitionDurationMs: Long = 0L
    /**
     * The last timeline handed to setVfileInfo or built from image paths. reloadPreviewMedia
     * pushes it again when mNativeVfileInfoApplied is false.
     */
    private var mPendingVfileInfo: VfileInfo? = null

    /**
     * Each assignment is mirrored into the StateFlow, including the assignments made on the native
     * thread in bindOpenGLSurface and rebindPreviewSurface, so collectors see bind and unbind as
     * they happen.
     */
    private var mGlSurfaceBound = false
        set(value) {
            field = value
            _surfaceBoundState.value = value
        }

    private val _surfaceBoundState = MutableStateFlow(false)
    /** GL Surface 绑定状态 */
    val surfaceBoundState: StateFlow<Boolean> = _surfaceBoundState.asStateFlow()


    /**
     * Coroutines suspended in awaitSurfaceReady. Every access holds the list's own monitor, and
     * the list is drained by resumeSurfaceReadyWaiters on a bind, on release and on
     * clearNativePtrReference.
     */
    private val mSurfaceReadyWaiters = mutableListOf<CancellableContinuation<Unit>>()

    /**
     * mReleasing is set first inside release() and mReleased last, so code that checks either flag
     * refuses new work during the whole teardown.
     */
    private var mReleased = false
    private var mReleasing = false
    private var mSurfaceBufferWidth: Int = 0
    private var mSurfaceBufferHeight: Int = 0

    /**
     * The last requested viewport size is kept even while native is absent, so
     * applyViewportToNativeIfPending can send it once native exists.
     */
    private var mViewportWidth: Int = 0
    private var mViewportHeight: Int = 0

    /** Java 侧是否已成功推送 Vfile 到 native */
    @Volatile private var mNativeVfileInfoApplied = false

    /** native 侧是否已下发背景音乐 */
    @Volatile private var mMusicAppliedToNative = false
    /**
     * Together with mMusicAppliedToNative, this flag records whether the cached track list has
     * reached native. play, playMusic and playRecord push only while it is false, and each push
     * runnable checks it again before sending.
     */
    @Volatile private var mRecordAppliedToNative = false

    private var mMusicPath: String? = null
    private var mMusicFileList: ArrayList<GLshowController.MusicfileInfo>? = null
    /**
     * The signature string built by buildMusicListSignature for the music currently cached. An
     * identical list that is already applied is not pushed again; setMusicPath stores the bare
     * path here.
     */
    private var mMusicListSignature: String? = null
    private var mMusicMulti: Boolean = false
    private var mMusicFading: Boolean = false
    private var mRecordFileList: ArrayList<GLshowController.MusicfileInfo>? = null
    private var mRecordListSignature: String? = null
    private var mViewportAppliedToNative = false

    private var mPlaybackStateListener: OnPlaybackStateListener? = null
    /**
     * Values reported through onPlayClockSync, onPlayIndexChanged and onDurationChanged, or set
     * optimistically by pause, stop and seekToIndex. Getters read them without calling native.
     */
    @Volatile private var mCachedIsPlaying: Boolean = false
    @Volatile private var mCachedPlayIndex: Int = -1
    @Volatile private var mCachedDurationMs: Long = 0L

    private val mainJob = SupervisorJob()
    /**
     * Runs on Main.immediate and is used for the handoff seek job; release() cancels mainJob,
     * which stops that job.
     */
    private val mainScope = CoroutineScope(mainJob + Dispatchers.Main.immediate)
    private var mHandoffSeekJob: Job? = null

    /**
     * Only one handoff-restore waiter is kept; a new resumeAfterHandoffAwait cancels the previous
     * one before replacing it.
     */
    private var mHandoffRestoreCont: CancellableContinuation<Unit>? = null

    /** 本次 Surface 周期内是否已派发过预览挂起/停止 */
    private var mHaltPreviewPosted = false

    /**
     * The single coroutine waiting in awaitExportResumed, resumed by onExportResumed or with 0 on
     * release and clearNativePtrReference.
     */
    private var mExportResumeCont: CancellableContinuation<Long>? = null

    /** 导出取消后恢复预览 */
    @Volatile private var mUserCancelledExport = false
    /**
     * Set when a cancelled export finishes and cleared only by onExportResumed. While it is set,
     * surfaceCreated tries to reload preview media instead of running the normal bind path.
     */
    @Volatile private var mAwaitingExportCancelResume = false

    @Volatile private var mLastExportProgress: Int = 0
    /**
     * Ensures at most one native progress query sits in the queue at a time, however often
     * exportProgress is polled.
     */
    private val mExportProgressQueryPending = AtomicBoolean(false)

    @Volatile private var mIsNativeExporting = false

    /** 乐观插值锚点（不调 native 也能平滑更新时间轴） */
    @Volatile private var mAnchorTimeMs: Long = 0L
    @Volatile private var mAnchorPlaying: Boolean = false
    /**
     * Current time is mAnchorTimeMs plus, while mAnchorPlaying is true, the uptime that has passed
     * since mAnchorUptimeMs.
     */
    @Volatile private var mAnchorUptimeMs: Long = SystemClock.uptimeMillis()

    /** Activity 切换：GL Surface 移到新 Activity，不销毁 native */
    private var mHandoffMode = false

    /** handoff 恢复中等待绑定信号的重试序号（-1 表示未在等待） */
    private var mHandoffAwaitBindAttempt: Int = -1
    /** 本 View 与 native 由编辑器持有；detach 仅 surface 即可，禁止 release */
    private var mSharedSessionGuest = false
    /**
     * Prevents queuing several bind runnables before the first one runs; the runnable clears it
     * and rebindPreviewSurface resets it.
     */
    private var mSurfaceBindScheduled = false

    /**
     * A per-view scope on the shared single-thread dispatcher, so work from every instance runs in
     * one global order. The SupervisorJob keeps one failed job from cancelling the rest.
     */
    private val nativeScope = CoroutineScope(SupervisorJob() + NATIVE_DISPATCHER)

    private var mOneImageTimeMs: Long

    private var mTransitionTimeMs: Long

    /**
     * Defaults for the per-image and transition durations passed to nativeInitialize; setTiming
     * can change them only before native is created.
     */
    init {
        mOneImageTimeMs = 1000L
        mTransitionTimeMs = 2000L
        holder.addCallback(this)
    }

    /**
     * 按锚点插值当前时间；超过已知时长时钳位到时长。
     */
    fun getCurrentTimeMs(): Long {
        // Example: anchor 1500 ms while playing, with 400 ms of uptime since the anchor, gives
        // 1900 ms; if the cached duration is 1800 ms, 1800 is returned. Negative sums are clamped
        // to 0.
        if (nativePtr == 0L || mReleased || mReleasing) return 0L
        var t = mAnchorTimeMs
        if (mAnchorPlaying) {
            t += SystemClock.uptimeMillis() - mAnchorUptimeMs
        }
        if (t < 0L) t = 0L
        val dur = mCachedDurationMs
        if (dur > 0L && t > dur) {
            return dur
        }
        return t
    }

    fun getDurationMs(): Long {
        if (nativePtr == 0L || mReleased || mReleasing) return 0L
        return mCachedDurationMs
    }

    /** 预览播放进度 0~1000 */
    fun getPlayProgressPermille(): Int {
        // Example: duration 8000 ms and current time 2000 ms give 2000 × 1000 / 8000 = 250. A zero
        // or negative duration returns 0 so there is no division.
        val dur = getDurationMs()
        if (dur <= 0L) return 0
        val cur = getCurrentTimeMs()
        return ((cur * 1000L) / dur).coerceIn(0L, 1000L).toInt()
    }

    fun isPlaying(): Boolean {
        if (nativePtr == 0L || mReleased || mReleasing) return false
        return mCachedIsPlaying
    }

    /**
     * May be called from any thread. The anchor and cached flag update at once, and the listener
     * is told on the main thread only if the view has not been released by then.
     */
    fun onPlayClockSync(timeMs: Long, isPlaying: Boolean) {
        mAnchorTimeMs = if (timeMs < 0L) 0L else timeMs
        mAnchorUptimeMs = SystemClock.uptimeMillis()
        mAnchorPlaying = isPlaying
        mCachedIsPlaying = isPlaying
        post {
            if (!mReleased && !mReleasing) {
                mPlaybackStateListener?.onIsPlayingChanged(isPlaying)
            }
        }
    }

    fun resumeAfterHandoff() {
        startHandoffRestore()
    }

    /**
     * Returns true only when a restore was started. Without an editor pointer or saved handoff
     * state, it just makes sure the surface is bound.
     */
    private fun startHandoffRestore(): Boolean {
        val isEditor = GlSessionRegistry.isEditorNativePtr(nativePtr)
        val hasState = GlSessionRegistry.hasHandoffPlaybackState()
        if (nativePtr == 0L || mReleased || mReleasing) return false
        if (!isEditor || !hasState) {
            ensureSurfaceBound()
            return false
        }
        finalizeHandoffRestore(0)
        return true
    }

    /**
     * 协程版 handoff 恢复：等恢复流程结束（完成、放弃或被取消）后返回。
     */
    suspend fun resumeAfterHandoffAwait() {
        val ptr = nativePtr
        if (ptr == 0L || mReleased || mReleasing) return
        if (!GlSessionRegistry.isEditorNativePtr(ptr) || !GlSessionRegistry.hasHandoffPlaybackState()) {
            ensureSurfaceBound()
            return
        }
        // The waiter is installed before finalizeHandoffRestore(0) runs, so any completion that
        // pass reaches synchronously, including early exits, resumes this caller.
        suspendCancellableCoroutine<Unit> { cont ->
            val prev = mHandoffRestoreCont
            mHandoffRestoreCont = cont
            prev?.cancel()
            cont.invokeOnCancellation {
                if (mHandoffRestoreCont === cont) mHandoffRestoreCont = null
            }
            finalizeHandoffRestore(0)
            // If the handoff state is already gone after the first pass, this resumes any waiter
            // still installed so the caller does not stay suspended.
            if (!GlSessionRegistry.hasHandoffPlaybackState()) {
                resumeHandoffAwaiters()
            }
        }
    }

    private fun resumeHandoffAwaiters() {
        mHandoffRestoreCont?.let { cont ->
            mHandoffRestoreCont = null
            if (cont.isActive) cont.resume(Unit)
        }
    }

    /**
     * Runs on success and on every give-up path. It disarms the bind wait and timeout and clears
     * the registry state, so later surfaceCreated calls no longer seek to the old anchor.
     */
    private fun completeHandoffRestore() {
        mHandoffAwaitBindAttempt = -1
        removeCallbacks(mHandoffBindTimeoutRunnable)
        GlSessionRegistry.clearHandoffPlaybackState()
        resumeHandoffAwaiters()
    }

    /**
     * handoff 恢复：分阶段等待；每阶段 seek + 按原状态 play/pause，再校验进度/播放态。
     *
     * - Surface/绑定未就绪：最多 [HANDOFF_MAX_BIND_ATTEMPTS] 次，每次等待 [HANDOFF_BIND_TIMEOUT_MS]
     * - 时间戳/播放态不对：递归重试，最多 [HANDOFF_MAX_PLAY_ATTEMPTS] 次
     */
    private fun finalizeHandoffRestore(attempt: Int) {
        // The attempt counter is shared between waiting for the bind and checking playback. Bind
        // signals call this with attempt + 1, and each failed play check recurses with attempt + 1
        // after about 80 ms.
        if (nativePtr == 0L || mReleased || mReleasing) {
            resumeHandoffAwaiters()
            return
        }
        if (!GlSessionRegistry.isEditorNativePtr(nativePtr) || !GlSessionRegistry.hasHandoffPlaybackState()) {
            resumeHandoffAwaiters()
            return
        }
        syncSurfaceFromHolder()
        val surface = mSurface
        if (surface == null || !surface.isValid) {
            awaitHandoffBindSignal(attempt)
            return
        }
        // The wait is armed before the rebind is queued, so the dispatchSurfaceReady posted by
        // rebindPreviewSurface finds a non-negative attempt and calls this method again.
        if (!mGlSurfaceBound) {
            awaitHandoffBindSignal(attempt)
            rebindPreviewSurface()
            return
        }
        // The target is clamped to at least 0. The handoff state is checked again after each
        // suspension point because cancelHandoffRestore or another path may have cleared it
        // meanwhile.
        val target = GlSessionRegistry.getHandoffResumeTimeMs().coerceAtLeast(0L)
        val wasPlaying = GlSessionRegistry.getHandoffWasPlaying()
        mHandoffSeekJob?.cancel()
        mHandoffSeekJob = mainScope.launch {
            seekToAwait(target, false)
            if (mReleased || mReleasing || !GlSessionRegistry.hasHandoffPlaybackState()) {
                resumeHandoffAwaiters()
                return@launch
            }
            if (wasPlaying) {
                play()
            } else {
                pause()
            }
            delay(HANDOFF_PLAY_CHECK_DELAY_MS)
            if (mReleased || mReleasing || !GlSessionRegistry.hasHandoffPlaybackState()) {
                resumeHandoffAwaiters()
                return@launch
            }
            val cur = getCurrentTimeMs()
            // Example: target 5000 ms and a reading of 5250 ms is within the 300 ms tolerance;
            // 5400 ms is not and causes a retry.
            val seekOk = abs(cur - target) <= HANDOFF_TOLERANCE_MS
            val playOk = !wasPlaying || isPlaying()
            // Once the attempt limit is reached the restore is completed as is, so a position that
            // never settles cannot loop forever.
            if ((seekOk && playOk) || attempt >= HANDOFF_MAX_PLAY_ATTEMPTS) {
                Log.d(TAG, "finalizeHandoffRestore: 已恢复 handoff 进度 ${cur}ms playing=${isPlaying()}")
                completeHandoffRestore()
            } else {
                finalizeHandoffRestore(attempt + 1)
            }
        }
    }

    override fun onDetachedFromWindow() {
        logLife(
            "onDetachedFromWindow",
            "handoff=$mHandoffMode guest=$mSharedSessionGuest editor=${GlSessionRegistry.isEditorNativePtr(nativePtr)}"
        )
        // In handoff mode, for a shared-session guest, or for a session-owned pointer, only the
        // View detaches and the native engine survives. The handoff flag is used once and cleared
        // here.
        if (mHandoffMode || mSharedSessionGuest || GlSessionRegistry.isSessionOwned(nativePtr)) {
            mHandoffMode = false
            super.onDetachedFromWindow()
            return
        }
        release()
        super.onDetachedFromWindow()
    }

    /**
     * Activity 切换前：暂停并记录播放进度锚点。
     */
    fun savePreviewSessionState() {
        savePreviewSessionState(isPlaying = isPlaying(), overwrite = false)
    }

    /**
     * @param overwrite true 时强制写入传入的 [isPlaying]；
     *   false 时若已有 handoff 锚点，沿用其中记录的播放状态
     */
    fun savePreviewSessionState(isPlaying: Boolean, overwrite: Boolean = false) {
        if (nativePtr == 0L || mReleased || mReleasing) return
        if (!GlSessionRegistry.isEditorNativePtr(nativePtr)) return
        val position = getCurrentTimeMs()
        // Without overwrite, a playing state saved earlier wins. After the first save this view is
        // paused, so a repeated save would otherwise record false.
        val wasPlaying = when {
            overwrite -> isPlaying
            GlSessionRegistry.hasHandoffPlaybackState() -> GlSessionRegistry.getHandoffWasPlaying()
            else -> isPlaying
        }
        // The position is read before pause so that pause, which freezes the anchor at the same
        // moment, does not shift the saved value.
        pause()
        GlSessionRegistry.saveHandoffPlaybackState(position, wasPlaying)
        Log.d(TAG, "savePreviewSessionState: ${position}ms wasPlaying=$wasPlaying overwrite=$overwrite")
    }

    /**
     * 切换前记录 handoff 播放锚点并暂停，解除 GL 绑定但保留 native。
     */
    fun detachForHandoff() {
        if (nativePtr == 0L || mReleased || mReleasing) return
        val position = getCurrentTimeMs()
        val playing = isPlaying()
        // The same rule as savePreviewSessionState keeps an earlier saved playing state. The
        // registry is told a surface handoff has begun, which surfaceDestroyed checks to skip
        // suspending the editor preview.
        if (GlSessionRegistry.isEditorNativePtr(nativePtr)) {
            if (GlSessionRegistry.hasHandoffPlaybackState()) {
                GlSessionRegistry.saveHandoffPlaybackState(
                    position,
                    GlSessionRegistry.getHandoffWasPlaying()
                )
            } else {
                GlSessionRegistry.saveHandoffPlaybackState(position, playing)
            }
            GlSessionRegistry.beginEditorSurfaceHandoff()
        }
        pause()
        // Marking the surface unbound and setting handoff mode makes the following detach and
        // surfaceDestroyed keep native alive. Clearing the schedule flag lets a new bind be
        // queued.
        mGlSurfaceBound = false
        mHandoffMode = true
        mSurfaceBindScheduled = false
        logLife(
            "detachForHandoff",
            "ptr=$nativePtr ${position}ms wasPlaying=${GlSessionRegistry.getHandoffWasPlaying()}"
        )
    }

    /**
     * 在 native 线程把当前有效 Surface 绑定到 GL，完成后在主线程通知等待方。
     */
    private fun bindOpenGLSurface() {
        // Runs on the native thread from scheduleBindOpenGLSurface's runnable. Waiters are resumed
        // through a post so they run on the main thread after the bound flag is set.
        if (mReleased || mReleasing || nativePtr == 0L || mGlSurfaceBound) return
        if (mSurface?.isValid != true) return
        logLife("bindOpenGLSurface", "")
        EditorOpenTrace.mark("GL.bindOpenGLSurface")
        logControllerNativeCall("CreateOpenGLSurface", 2)
        mGlShowController.CreateOpenGLSurface(nativePtr, mSurface, this)
        mGlSurfaceBound = true
        post { dispatchSurfaceReady() }
    }

    fun AddRenderImage(path: String?, isVideo: Boolean) {
        AddRenderImage(path, isVideo, 0L)
    }

    fun AddRenderImage(path: String?, isVideo: Boolean, maxVTrackDurationMs: Long) {
        // The single-call overloads in this group share one pattern: they return early when native
        // is absent and queue the call without waiting for it or reporting a result.
        if (nativePtr == 0L) return
        submitNative(Runnable {
            mGlShowController.nativeAddImage(nativePtr, path, isVideo, maxVTrackDurationMs)
        })
    }

    fun DelRenderImage(index: Int) {
        if (nativePtr == 0L) return
        submitNative(Runnable {
            mGlShowController.nativeDeleteImage(nativePtr, index)
        })
    }

    fun ReplaceImage(index: Int, path: String?, isVideo: Boolean) {
        if (nativePtr == 0L) return
        submitNative(Runnable {
            mGlShowController.nativeReplaceImage(nativePtr, index, path, isVideo)
        })
    }

    fun UpdatePictureBackColor(colorHex: String?) {
        if (nativePtr == 0L) return
        submitNative(Runnable {
            mGlShowController.nativeUpdatePictureBackColor(nativePtr, colorHex)
        })
    }

    fun UpdatePictureBackImage(path: String?) {
        if (nativePtr == 0L) return
        submitNative(Runnable {
            mGlShowController.nativeUpdatePictureBackImage(nativePtr, path)
        })
    }

    fun SetBackBlurRadius(radius: Int) {
        if (nativePtr == 0L) return
        submitNative(Runnable {
            mGlShowController.nativeSetBackBlurRadius(nativePtr, radius)
        })
    }

    fun SetImageShowTime(index: Int, timeMs: Long) {
        if (nativePtr == 0L) return
        submitNative(Runnable {
            mGlShowController.nativeSetImageShowTime(nativePtr, index, timeMs)
        })
    }

    fun SetTransitionShowTime(index: Int, timeMs: Long) {
        if (nativePtr == 0L) return
        submitNative(Runnable {
            mGlShowController.nativeSetTransitionShowTime(nativePtr, index, timeMs)
        })
    }

    fun UdpateFilter(filter: MagicFilterType?, path: String?, which: Int, filterStrength: Float = 1.0f) {
        // When buildFilterInfo returns null, the default filter for the same slot is applied
        // instead of doing nothing.
        val info = DraftEditorState.buildFilterInfo(filter, path, which, filterStrength)
            ?: DraftEditorState.defaultFilterInfo(which)
        UdpateFilter(info)
    }

    fun UdpateFilter(filterglsl: String?, filterpagpath: String?, filterType: Int, imageIndex: Int) {
        // Builds a filter with an empty id, full strength and no auxiliary textures from the raw
        // shader and package path.
        val info = VfilterInfo()
        info.filterglsl = filterglsl
        info.filterpagpath = filterpagpath
        info.filterType = filterType
        info.imageIndex = imageIndex
        info.filterId = ""
        info.strength = 1.0f
        info.auxTexturePaths = emptyArray<String>()
        UdpateFilter(info)
    }

    fun UdpateFilter(info: VfilterInfo?) {
        if (info == null || nativePtr == 0L) return
        submitNative(Runnable {
            // The filter and the refresh request share one runnable, so the refresh always follows
            // the new filter on the queue.
            mGlShowController.nativeSetFilter(nativePtr, info)
            mGlShowController.nativeRequestPreviewRefresh(nativePtr)
        })
    }

    fun UdpateTransition(path: String?) {
        if (nativePtr == 0L) return
        submitNative(Runnable {
            mGlShowController.nativeUdpateTransition(nativePtr, path, 0)
        })
    }
     fun addPastepictruePosition(path:ArrayList<DoodleInfo>?)
     {
         if (nativePtr == 0L) return
         submitNative(Runnable {
             mGlShowController.nativeSetPastePictruePosition(nativePtr, path)
         })
     }

    fun DelPastePictruePosition(index: Int, path: String?) {
        if (nativePtr == 0L) return
        submitNative(Runnable {
            mGlShowController.nativeDelPastePictruePosition(nativePtr, index, path)
        })
    }

    /** 同步单张贴纸的最新状态到 native */
    fun updatePasteSticker(info: DoodleInfo?) {
        if (info == null || nativePtr == 0L || mReleased || mReleasing) return
        submitNative(Runnable { mGlShowController.nativeUpdatePasteSticker(nativePtr, info) })
    }

    /** 追加单张贴纸到 native */
    fun appendPasteSticker(info: DoodleInfo?) {
        if (info == null || nativePtr == 0L || mReleased || mReleasing) return
        submitNative(Runnable { mGlShowController.nativeAppendPasteSticker(nativePtr, info) })
    }

    /** 主编轴索引变化后按 oldIndices 映射 handwriteEntries */
    fun remapPasteIndices(oldIndices: IntArray, newIndices: IntArray, paths: Array<String>) {
        if (nativePtr == 0L || mReleased || mReleasing) return
        if (oldIndices.isEmpty()) return
        submitNative(Runnable {
            mGlShowController.nativeRemapPasteIndices(nativePtr, oldIndices, newIndices, paths)
        })
    }

    fun SetVProportion(status:Float)
    {
        submitNative(Runnable {
            mGlShowController.nativeVProportion(nativePtr, status)
            mGlShowController.nativeRequestPreviewRefresh(nativePtr)
        })
    }

    fun requestPreviewRefresh() {
        if (nativePtr == 0L) return
        submitNative(Runnable { mGlShowController.nativeRequestPreviewRefresh(nativePtr) })
    }

    fun UdpatePagTransition(path: String?, index: Int, bgImg: Int) {
        if (nativePtr == 0L) return
        submitNative(Runnable {
            mGlShowController.nativeUdpatePagTransition(nativePtr, path, index, bgImg)
        })
    }

    fun setDisableTransition(stableIndex: Int)
    {
        if (nativePtr == 0L) return
        submitNative(Runnable {
            mGlShowController.nativeDisableTransition(nativePtr, stableIndex)
        })
    }

    fun UdpateAdjustFilters(tlindex: Int, list: ArrayList<VAdjustFilterInfo>?) {
        if (nativePtr == 0L) return
        // A null list is sent as an empty list, so the native adjust filters for that slot are
        // replaced with nothing instead of being skipped.
        val snapshot = list ?: ArrayList()
        submitNative(Runnable {
            mGlShowController.nativeSetAdjustFilters(nativePtr, tlindex, snapshot)
            mGlShowController.nativeRequestPreviewRefresh(nativePtr)
        })
    }

    fun setPreviewSkipFlags(skipIncoming: Boolean, skipOutgoing: Boolean) {
        if (nativePtr == 0L) return
        submitNative(Runnable {
            mGlShowController.nativeSetPreviewSkipFlags(nativePtr, skipIncoming, skipOutgoing)
        })
    }

    fun setPasteStickersVisible(visible: Boolean) {
        if (nativePtr == 0L || mReleased || mReleasing) return
        submitNative(Runnable {
            mGlShowController.nativeSetPasteStickersVisible(nativePtr, visible)
        })
    }
 //特效调用赋值
    fun AddSpecialEffects(info: SpecialEInfo?) {
        if (info == null) return
        submitNative(Runnable {
            if (nativePtr != 0L) {
                mGlShowController.nativeSpecialEffects(nativePtr, info)
            }
        })
    }
   //停止特效
    fun DisableSpecialEffects() {
        submitNative(Runnable {
            if (nativePtr != 0L) {
                mGlShowController.nativeDisableSpecialEffects(nativePtr)
            }
        })
    }

    fun SetNativeParticle(effectId: String, layerBitmaps: Array<Array<Bitmap>>) {
        // onDone runs on the main thread after the native call, and also when the call was skipped
        // or threw, so the passed bitmaps are always recycled. Callers must not use them
        // afterwards.
        submitNative(
            Runnable {
                if (nativePtr != 0L) {
                    mGlShowController.nativeSetNativeParticle(nativePtr, effectId, layerBitmaps)
                }
            },
            onDone = {
                // native 调用结束后回收图层位图
                for (layer in layerBitmaps) {
                    for (bitmap in layer) {
                        if (!bitmap.isRecycled) {
                            bitmap.recycle()
                        }
                    }
                }
            },
        )
    }

    fun DisableNativeParticle() {
        submitNative(Runnable {
            if (nativePtr != 0L) {
                mGlShowController.nativeDisableNativeParticle(nativePtr)
            }
        })
    }

    /** 等待 GL Surface 绑定完成 */
    suspend fun awaitSurfaceReady() {
        if (mReleased || mReleasing) return
        if (isGlSurfaceBound()) return
        // The bound check is repeated under the lock so that a bind finishing between the first
        // check and add() cannot leave this waiter unresumed.
        suspendCancellableCoroutine<Unit> { cont ->
            synchronized(mSurfaceReadyWaiters) {
                if (isGlSurfaceBound()) {
                    cont.resume(Unit)
                    return@suspendCancellableCoroutine
                }
                mSurfaceReadyWaiters.add(cont)
            }
            cont.invokeOnCancellation {
                synchronized(mSurfaceReadyWaiters) {
                    mSurfaceReadyWaiters.remove(cont)
                }
            }
        }
    }

    /**
     * 在 GLShowNative 线程执行 [initNativeGL]。
     */
    suspend fun initNativeGLAwait() {
        // Switches to the GLShowNative dispatcher, which satisfies initNativeGL's off-main-thread
        // check and orders it with other queued native work.
        withContext(NATIVE_DISPATCHER) {
            initNativeGL()
        }
    }

    fun play() {
        logLife("play", "native=$nativePtr")
        if (nativePtr == 0L || mReleased || mReleasing) return
        // Track settings are copied on the calling thread, so the queued runnable pushes the
        // values as they were when play was called.
        val mp = mMusicPath
        val mv = mMusicVolume
        val useMulti = mMusicMulti
        val mf = mMusicFileList
        val rf = mRecordFileList
        val rv = mRecordVolume
        submitNative(Runnable {
            // Music and record lists that were never applied (cached while native was absent, or
            // reset after an export) are pushed before nativePlay, so playback starts with audio.
            if (!mMusicAppliedToNative) {
                when {
                    useMulti && mf != null && mf.isNotEmpty() ->
                        pushMusicListToNativeLocked(mf, mv, "play")
                    mp != null -> pushMusicToNativeLocked(mp, mv, "play")
                }
            }
            if (!mRecordAppliedToNative && rf != null && rf.isNotEmpty()) {
                pushRecordListToNativeLocked(rf, rv, "play")
            }
            logControllerNativeCall("nativePlay", 6)
            mGlShowController.nativePlay(nativePtr)
        })
    }

    /** 仅确保配乐已下发到 native */
    fun playMusic() {
        if (mReleased || mReleasing || nativePtr == 0L) return
        // The applied flag is checked before queuing and again inside the runnable, so several
        // quick calls result in at most one push.
        if (mMusicMulti) {
            val list = mMusicFileList
            if (list.isNullOrEmpty()) return
            if (mMusicAppliedToNative) {
                return
            }
            val vol = mMusicVolume
            Log.i(TAG, "playMusic: ensure push list count=${list.size}")
            submitNative(Runnable {
                if (!mMusicAppliedToNative) {
                    pushMusicListToNativeLocked(list, vol, "playMusic")
                }
            })
            return
        }
        val path = mMusicPath ?: return
        val vol = mMusicVolume
        if (mMusicAppliedToNative) {
            return
        }
        Log.i(TAG, "playMusic: ensure push path=$path")
        submitNative(Runnable {
            if (!mMusicAppliedToNative) {
                pushMusicToNativeLocked(path, vol, "playMusic")
            }
        })
    }

    private fun pushMusicToNativeLocked(
        musicPath: String,
        vol: Float,
        tag: String
    ): Boolean {
        val ptr = nativePtr
        if (ptr == 0L) {
            Log.w(TAG, "$tag.pushMusic: ptr=0 path=$musicPath")
            mMusicAppliedToNative = false
            return false
        }
        // A single path is sent as a one-item list with start and end 0. Volume and fading are set
        // after nativeMusicPlay so they apply to the new track list.
        val musicfileList = ArrayList<GLshowController.MusicfileInfo>()
        val mi = GLshowController.MusicfileInfo()
        mi.musicpath = musicPath
        mi.starttimeMs = 0L
        mi.endtimeMs = 0L
        musicfileList.add(mi)
        Log.i(TAG, "$tag.pushMusic: nativeMusicPlay path=$musicPath vol=$vol")
        mGlShowController.nativeMusicPlay(ptr, musicfileList)
        mGlShowController.nativeMusicSetVolume(ptr, vol)
        mGlShowController.nativeMusicSetFading(ptr, mMusicFading)
        // Set only after the native calls return; with a zero pointer the flag is forced false so
        // a later play retries the push.
        mMusicAppliedToNative = true
        return true
    }

    private fun pushMusicListToNativeLocked(
        musicfileList: ArrayList<GLshowController.MusicfileInfo>,
        vol: Float,
        tag: String
    ): Boolean {
        val ptr = nativePtr
        if (ptr == 0L) {
            Log.w(TAG, "$tag.pushMusicList: ptr=0 count=${musicfileList.size}")
            mMusicAppliedToNative = false
            return false
        }
        Log.i(TAG, "$tag.pushMusicList: nativeMusicPlay count=${musicfileList.size}")
        mGlShowController.nativeMusicPlay(ptr, musicfileList)
        mGlShowController.nativeMusicSetVolume(ptr, vol)
        mGlShowController.nativeMusicSetFading(ptr, mMusicFading)
        mMusicAppliedToNative = true
        return true
    }

    private fun playRecord() {
        if (mReleased || mReleasing || nativePtr == 0L) return
        val list = mRecordFileList ?: return
        // Nothing is queued for an empty list or one already applied; setRecordFileList handles
        // changing the list.
        if (list.isEmpty() || mRecordAppliedToNative) return
        val vol = mRecordVolume
        submitNative(Runnable {
            if (!mRecordAppliedToNative) {
                pushRecordListToNativeLocked(list, vol, "playRecord")
            }
        })
    }

    private fun pushRecordListToNativeLocked(
        recordfileList: ArrayList<GLshowController.MusicfileInfo>,
        vol: Float,
        tag: String
    ): Boolean {
        val ptr = nativePtr
        if (ptr == 0L) {
            Log.w(TAG, "$tag.pushRecord: ptr=0 count=${recordfileList.size}")
            mRecordAppliedToNative = false
            return false
        }
        Log.i(TAG, "$tag.pushRecord: nativeRecordPlay count=${recordfileList.size}")
        mGlShowController.nativeRecordPlay(ptr, recordfileList)
        mGlShowController.nativeRecordSetVolume(ptr, vol)
        mRecordAppliedToNative = true
        return true
    }

    fun pause() {
        val ptr = nativePtr
        logLife("pause", "native=$ptr")
        // The anchor is frozen before the native pause is queued, so getCurrentTimeMs stops
        // advancing at once. The captured pointer keeps the runnable aimed at this engine even if
        // nativePtr changes first.
        if (ptr != 0L && !mReleased && !mReleasing) {
            if (GlSessionRegistry.isEditorNativeAlreadyReleased(ptr)) return
            freezeAnchorOptimistic()
            submitNative(Runnable {
                if (GlSessionRegistry.isEditorNativeAlreadyReleased(ptr)) return@Runnable
                logControllerNativeCall("nativePause", 7)
                mGlShowController.nativePause(ptr)
            })
        }
    }

    fun stop() {
        val ptr = nativePtr
        // The anchor resets to 0 and the paused state is set even when there is no native to stop.
        seekAnchorOptimistic(0L)
        mAnchorPlaying = false
        mCachedIsPlaying = false
        if (ptr != 0L && !mReleased && !mReleasing) {
            if (GlSessionRegistry.isEditorNativeAlreadyReleased(ptr)) return
            submitNative(Runnable {
                if (GlSessionRegistry.isEditorNativeAlreadyReleased(ptr)) return@Runnable
                logControllerNativeCall("nativeStop", 8)
                mGlShowController.nativeStop(ptr)
            })
        }
    }

    private fun freezeAnchorOptimistic() {
        // Example: anchor 1000 ms taken at uptime 5000, frozen at uptime 5300, becomes 1300 ms
        // re-based at 5300.
        if (mAnchorPlaying) {
            val now = SystemClock.uptimeMillis()
            mAnchorTimeMs += now - mAnchorUptimeMs
            mAnchorUptimeMs = now
        }
        mAnchorPlaying = false
        mCachedIsPlaying = false
    }

    private fun resumeAnchorOptimistic() {
        mAnchorUptimeMs = SystemClock.uptimeMillis()
        mAnchorPlaying = true
        mCachedIsPlaying = true
    }

    private fun seekAnchorOptimistic(timeMs: Long) {
        mAnchorTimeMs = if (timeMs < 0L) 0L else timeMs
        mAnchorUptimeMs = SystemClock.uptimeMillis()
    }

    /**
     * 确保当前 Surface 已与 native 绑定。
     */
    fun ensureSurfaceBound() {
        if (nativePtr == 0L || mReleased) return
        syncSurfaceFromHolder()
        if (mSurface == null) return
        // Editor pointers always get a fresh create through rebindPreviewSurface; other pointers
        // use the deduplicated scheduler, which does nothing if already bound.
        if (GlSessionRegistry.isEditorNativePtr(nativePtr)) {
            rebindPreviewSurface()
        } else {
            scheduleBindOpenGLSurface()
        }
    }

    fun onExportResumed(seekTimeMs: Long) {
        // The flag is cleared right away so a later surfaceCreated no longer reloads media. The
        // rest runs on the main thread, and the waiter is resumed with the seek time even if the
        // view was released.
        mAwaitingExportCancelResume = false
        post {
            if (mReleased || mReleasing) {
                resumeExportResumeWaiters(seekTimeMs)
                return@post
            }
            // 回显 seek 点并冻结锚点，再重新下发音轨
            seekAnchorOptimistic(seekTimeMs)
            freezeAnchorOptimistic()
            mMusicAppliedToNative = false
            playMusic()
            mRecordAppliedToNative = false
            playRecord()
            mPlaybackStateListener?.onIsPlayingChanged(false)
            resumeExportResumeWaiters(seekTimeMs)
        }
    }

    private fun resumeExportResumeWaiters(timeMs: Long) {
        val cont = mExportResumeCont ?: return
        mExportResumeCont = null
        if (cont.isActive) cont.resume(timeMs)
    }

    fun onExportCancelCompleted(seekTimeMs: Long) {
    }

    private fun resumePreviewAfterExportCancel() {
        // Called from the export worker's finally block. The post moves the attempt to the main
        // thread, and if the surface is not valid yet, surfaceCreated retries it through the flag.
        mAwaitingExportCancelResume = true
        post { tryResumePreviewAfterExportCancel() }
    }

    private fun tryResumePreviewAfterExportCancel() {
        if (!mAwaitingExportCancelResume || mReleased || mReleasing || nativePtr == 0L) return
        if (mSurface?.isValid == true) {
            reloadPreviewMedia()
        }
    }

    private fun reloadPreviewMedia() {
        // A cached Vfile not yet applied is pushed again, which also schedules the bind. If it was
        // already applied only the bind is needed. Otherwise the cached image paths rebuild the
        // timeline.
        val pending = mPendingVfileInfo
        if (pending != null) {
            if (!mNativeVfileInfoApplied) {
                applyVfileInfo(pending)
            } else {
                scheduleBindOpenGLSurface()
            }
        } else {
            val paths = mPendingImagePaths
            if (!paths.isNullOrEmpty()) {
                applyVfileInfo(paths, mPendingTransitionShader, mPendingTransitionDurationMs)
            }
        }
    }

    fun reapplyVProportion(value: Float) {
        if (nativePtr == 0L || value <= 0f || mReleased || mReleasing) return
        submitNative(Runnable {
            mGlShowController.nativeVProportion(nativePtr, value)
            mGlShowController.nativeRequestPreviewRefresh(nativePtr)
        })
    }

    fun reapplyDisplayRatioLayout(type: RatioType?, customRatio: Float, viewWidth: Int, viewHeight: Int) {
        if (nativePtr == 0L || type == null || mReleased || mReleasing) return
        submitNative(Runnable {
            mGlShowController.nativeSetDisplayRatio(nativePtr, type.nativeValue, customRatio, viewWidth, viewHeight)
            mGlShowController.nativeRequestPreviewRefresh(nativePtr)
        })
    }

    /** 预览比例布局：type + 自定义比 + View 宽高 */
    fun setDisplayRatio(type: RatioType?, customRatio: Float, viewWidth: Int, viewHeight: Int) {
        if (nativePtr == 0L || type == null) return
        submitNative(Runnable {
            mGlShowController.nativeSetDisplayRatio(nativePtr, type.nativeValue, customRatio, viewWidth, viewHeight)
            mGlShowController.nativeRequestPreviewRefresh(nativePtr)
        })
    }

    fun setDisplayRatioWithDefault(customRatio: Float) =
        setDisplayRatio(RatioType.NONE, customRatio, 0, 0)

    fun setDisplayRatioAuto() = setDisplayRatio(RatioType.NONE, 0f, 0, 0)

    fun setRatio(ratio: RatioType?) {
        setRatio(ratio, 0, 0)
    }

    /**
     * 切换比例：播放中先暂停，下发后再恢复播放。
     */
    fun setRatio(ratio: RatioType?, viewWidth: Int, viewHeight: Int) {
        if (nativePtr == 0L || ratio == null) return
        val wasPlaying = isPlaying()
        if (wasPlaying) pause()
        // Pausing first and calling play afterwards puts the ratio change ahead of the play
        // request on the same FIFO queue.
        submitNative(Runnable {
            mGlShowController.nativeSetDisplayRatio(
                nativePtr, ratio.nativeValue, 0f, viewWidth, viewHeight
            )
            mGlShowController.nativeRequestPreviewRefresh(nativePtr)
        })
        if (wasPlaying) play()
    }

    fun setScale(scale: Float) {
        if (nativePtr == 0L || scale <= 0f) return
        submitNative(Runnable {
            mGlShowController.nativeSetScale(nativePtr, scale)
        })
    }

    fun seekTo(timeMs: Long, flag: Boolean = false) {
        seekToInternal(timeMs, flag, null)
    }

    /**
     * 协程版 [seekTo]：native 真正 seek 返回后才 resume。
     */
    suspend fun seekToAwait(timeMs: Long, flag: Boolean = false) {
        if (nativePtr == 0L || mReleased || mReleasing) return
        suspendCancellableCoroutine<Unit> { cont ->
            seekToInternal(timeMs, flag) { cont.resume(Unit) }
        }
    }

    private fun seekToInternal(timeMs: Long, flag: Boolean, onDone: (() -> Unit)?) {
        if (nativePtr == 0L || mReleased || mReleasing) {
            if (onDone != null) post { onDone() }
            return
        }
        // The anchor moves to the target at once so the timeline reads the new time before native
        // catches up. onDone is posted even when the seek is skipped, so seekToAwait always
        // resumes.
        seekAnchorOptimistic(timeMs)
        submitNative(Runnable {
            logControllerNativeCall("nativeSeekTo", 9)
            mGlShowController.nativeSeekTo(nativePtr, timeMs)
        }, onDone)
        if (flag) {
            seekMusicTo(timeMs)
        }
    }

    fun seekMusicTo(timelineMs: Long) {
        Log.i(TAG, "seekMusicTo: ignored (配乐暂不 seek) timeline=$timelineMs")
    }

    fun seekToIndex(index: Int) {
        seekToIndexInternal(index, onDone = null, skipIncoming = false)
    }

    /** 协程版 seekToIndex：native 完成后再 resume */
    suspend fun seekToIndexAwait(index: Int) {
        if (nativePtr == 0L || mReleased || mReleasing || index < 0) return
        suspendCancellableCoroutine<Unit> { cont ->
            seekToIndexInternal(index, { cont.resume(Unit) }, skipIncoming = false)
        }
    }

    /** 协程版：跳过入场转场的 seekToIndex */
    suspend fun seekToIndexSkipIncomingAwait(index: Int) {
        if (nativePtr == 0L || mReleased || mReleasing || index < 0) return
        suspendCancellableCoroutine<Unit> { cont ->
            seekToIndexInternal(index, { cont.resume(Unit) }, skipIncoming = true)
        }
    }

    fun seekToNext() {
        if (nativePtr == 0L || mReleased || mReleasing) return
        submitNative(Runnable {
            logControllerNativeCall("nativeGetPlayIndexTo", 13)
            // The current index is read and the next index is sought within one runnable, so no
            // other queued work runs in between. A negative index only logs an error.
            val index = mGlShowController.nativeGetPlayIndexTo(nativePtr)
            if (index < 0) {
                Log.e(TAG, "没有要播放的图片")
                return@Runnable
            }
            logControllerNativeCall("nativeSeekIndexTo", 14)
            mGlShowController.nativeSeekIndexTo(nativePtr, index + 1)
        })
    }

    fun seekToPrevious() {
        if (nativePtr == 0L || mReleased || mReleasing) return
        submitNative(Runnable {
            logControllerNativeCall("nativeGetPlayIndexTo", 11)
            val index = mGlShowController.nativeGetPlayIndexTo(nativePtr)
            // Stepping back happens only from index 1 or higher; at index 0 only an error is
            // logged.
            if (index > 0) {
                logControllerNativeCall("nativeSeekIndexTo", 12)
                mGlShowController.nativeSeekIndexTo(nativePtr, index - 1)
            } else {
                Log.e(TAG, "已是第一张")
            }
        })
    }

    fun exportAsync(exportInfo: VExportInfo) {
        if (mReleased || mReleasing || nativePtr == 0L) {
            Log.e(TAG, "无法导出：native 未初始化")
            return
        }
        // The export call runs on a background pool thread, not the native queue, so queued calls
        // such as cancelExport can reach native while it runs. The flag is cleared in finally even
        // if export throws.
        mIsNativeExporting = true
        ThreadPools.background().execute {
            try {
                logControllerNativeCall("nativeAVEditExport", 15)
                mGlShowController.nativeAVEditExport(nativePtr, exportInfo)
            } finally {
                mIsNativeExporting = false
                // Preview is resumed only when cancelExport set the flag; an export that ends on
                // its own leaves the preview alone.
                if (mUserCancelledExport) {
                    mUserCancelledExport = false
                    resumePreviewAfterExportCancel()
                }
            }
        }
    }

    /**
     * 用户取消导出：在 native 线程调用退出导出。
     */
    fun cancelExport() {
        val ptr = nativePtr
        if (ptr == 0L || mReleased || mReleasing) return
        // Only an export that is running can be cancelled. The exit is queued with the captured
        // pointer, and the cached progress is reset to 0 for the next poll.
        if (!mIsNativeExporting) return
        mUserCancelledExport = true
        submitNative(Runnable {
            logControllerNativeCall("nativeExitExport", 16)
            mGlShowController.nativeExitExport(ptr)
        })
        mLastExportProgress = 0
    }

    /**
     * The bind wait uses one 2000 ms timeout; the 40 and 30 attempt limits are compared against
     * the same attempt counter that finalizeHandoffRestore increments.
     */
    private val HANDOFF_BIND_TIMEOUT_MS = 2000L
    private val HANDOFF_PLAY_CHECK_DELAY_MS = 80L
    private val HANDOFF_TOLERANCE_MS = 300
    private val HANDOFF_MAX_BIND_ATTEMPTS = 40
    /** 每次间隔 HANDOFF_PLAY_CHECK_DELAY_MS */
    private val HANDOFF_MAX_PLAY_ATTEMPTS = 30

    /**
     * handoff：Surface/绑定未就绪时等待绑定信号（超时兜底），最多 [HANDOFF_MAX_BIND_ATTEMPTS] 次。
     */
    private fun awaitHandoffBindSignal(attempt: Int) {
        // The attempt is recorded for continueHandoffRestoreAfterBindSignal, and any earlier
        // timeout is replaced so only one is pending.
        if (attempt >= HANDOFF_MAX_BIND_ATTEMPTS) {
            Log.e(TAG, "finalizeHandoffRestore: Surface/绑定重试超限")
            completeHandoffRestore()
            return
        }
        mHandoffAwaitBindAttempt = attempt
        removeCallbacks(mHandoffBindTimeoutRunnable)
        postDelayed(mHandoffBindTimeoutRunnable, HANDOFF_BIND_TIMEOUT_MS)
    }

    private val mHandoffBindTimeoutRunnable = Runnable {
        // A negative attempt means the bind signal already arrived or the wait was cancelled.
        // Otherwise the restore is given up after one timeout, not retried.
        if (mHandoffAwaitBindAttempt < 0) return@Runnable
        mHandoffAwaitBindAttempt = -1
        if (!GlSessionRegistry.hasHandoffPlaybackState()) {
            resumeHandoffAwaiters()
            return@Runnable
        }
        Log.e(TAG, "finalizeHandoffRestore: Surface/绑定超时未就绪")
        completeHandoffRestore()
    }

    private fun continueHandoffRestoreAfterBindSignal() {
        val attempt = mHandoffAwaitBindAttempt
        if (attempt < 0) return
        mHandoffAwaitBindAttempt = -1
        removeCallbacks(mHandoffBindTimeoutRunnable)
        // Called from dispatchSurfaceReady after a bind. It runs only while a wait is armed,
        // disarms it and continues with the next attempt.
        finalizeHandoffRestore(attempt + 1)
    }

    fun cancelHandoffRestore() {
        // Unlike completeHandoffRestore, it also cancels an in-flight seek-and-check job before
        // clearing the saved state and resuming the waiter.
        mHandoffAwaitBindAttempt = -1
        removeCallbacks(mHandoffBindTimeoutRunnable)
        mHandoffSeekJob?.cancel()
        mHandoffSeekJob = null
        GlSessionRegistry.clearHandoffPlaybackState()
        resumeHandoffAwaiters()
    }

    /**
     * 重绑 Surface 后 seek 到 handoff 锚点并保持暂停。
     */
    fun restoreHandoffPositionKeepPaused() {
        if (nativePtr == 0L || mReleased || mReleasing) return
        if (!GlSessionRegistry.isEditorNativePtr(nativePtr)) {
            ensureSurfaceBound()
            return
        }
        ensureSurfaceBound()
        if (!GlSessionRegistry.hasHandoffPlaybackState()) {
            pause()
            return
        }
        val target = GlSessionRegistry.getHandoffResumeTimeMs().coerceAtLeast(0L)
        // The saved state is not cleared here, so a later resumeAfterHandoff can still restore
        // playback from the same anchor.
        seekTo(target, flag = false)
        pause()
        Log.d(TAG, "restoreHandoffPositionKeepPaused: ${target}ms")
    }

    private fun seekToIndexInternal(
        index: Int,
        onDone: (() -> Unit)?,
        skipIncoming: Boolean,
    ) {
        if (nativePtr == 0L || mReleased || mReleasing || index < 0) {
            if (onDone != null) post { onDone() }
            return
        }
        // The cached index is set before the seek is queued, so getPlayIndex reflects the request
        // right away.
        mCachedPlayIndex = index
        submitNative(Runnable {
            logControllerNativeCall(
                if (skipIncoming) "nativeSeekIndexToSkipIncoming" else "nativeSeekIndexTo",
                10,
            )
            if (skipIncoming) {
                mGlShowController.nativeSeekIndexToSkipIncoming(nativePtr, index)
            } else {
                mGlShowController.nativeSeekIndexTo(nativePtr, index)
            }
        }, onDone)
    }

    fun getPlayIndex(): Int {
        if (nativePtr == 0L || mReleased || mReleasing) {
            return -1
        }
        return mCachedPlayIndex
    }

    fun onPlayIndexChanged(index: Int) {
        mCachedPlayIndex = index
        post {
            if (!mReleased && !mReleasing) {
                mPlaybackStateListener?.onPlayIndexChanged(index)
            }
        }
    }

    fun onDurationChanged(durationMs: Long) {
        mCachedDurationMs = durationMs
        post {
            if (!mReleased && !mReleasing) {
                mPlaybackStateListener?.onDurationChanged(durationMs)
            }
        }
    }

    fun picTrueCllback() {
        pause()
        post {
            if (!mReleased && !mReleasing) {
                mPlaybackStateListener?.onPlaybackStopped()
            }
        }
    }

    fun acknowledgeNativeTimeline(durationMs: Long = 0L) {
        // Marks the timeline as already in native without pushing it, so applyVfileInfo and
        // reloadPreviewMedia will not send it again. Zero or negative durations keep the cached
        // value.
        mNativeVfileInfoApplied = true
        if (durationMs > 0L) {
            mCachedDurationMs = durationMs
        }
    }

    fun nativeTimelineClipCount(): Int {
        val ptr = nativePtr
        if (ptr == 0L || mReleased || mReleasing) return 0
        // Calls native directly on the calling thread rather than through the queue.
        return mGlShowController.nativeGetClipCount(ptr)
    }

    fun hasMusicPath(): Boolean =
        !mMusicPath.isNullOrEmpty() || !mMusicFileList.isNullOrEmpty()

    fun hasRecordClips(): Boolean =
        !mRecordFileList.isNullOrEmpty()

    interface OnPlaybackStateListener {
        fun onIsPlayingChanged(playing: Boolean)
        fun onPlayIndexChanged(index: Int)
        fun onDurationChanged(durationMs: Long)
        fun onPlaybackStopped()
    }

    fun setOnPlaybackStateListener(listener: OnPlaybackStateListener?) {
        mPlaybackStateListener = listener
    }

    val exportProgress: Int
        @Synchronized get() {
            if (nativePtr == 0L || mReleased || mReleasing) {
                return mLastExportProgress
            }
            // Returns the cached value at once and queues at most one refresh, so each reading
            // lags one poll behind. Example: the first read returns 0 and queues a query, and the
            // next read returns what that query stored.
            if (mExportProgressQueryPending.compareAndSet(false, true)) {
                submitNative(Runnable {
                    try {
                        mLastExportProgress = mGlShowController.exportProgress(nativePtr)
                    } finally {
                        mExportProgressQueryPending.set(false)
                    }
                })
            }
            return mLastExportProgress
        }

    /**
     * 按时长 × 目标码率估算最终文件大小（字节）。
     */
    fun estimateExportedFileSize(exportInfo: VExportInfo): Long {
        val durationMs = mCachedDurationMs
        if (mReleased || mReleasing || durationMs <= 0L) return 0L

        // The default rate depends on export height, e.g. 1080 gives 13,000,000 and below 720
        // gives 7,000,000.
        val defaultBitrate = when {
            exportInfo.height >= 2160 -> 21_000_000
            exportInfo.height >= 1440 -> 18_000_000
            exportInfo.height >= 1080 -> 13_000_000
            exportInfo.height >= 720 -> 10_000_000
            else -> 7_000_000
        }
        val rawBitrate = exportInfo.Bitrate
        // Values 0, 1 and 2 select levels below or at the height default; negative values and
        // values of 3 or more are taken as literal bitrates.
        val bitrate = when {
            rawBitrate < 0 || rawBitrate >= 3 -> rawBitrate
            rawBitrate == 0 -> defaultBitrate - 4_000_000
            rawBitrate == 1 -> defaultBitrate - 2_000_000
            else -> defaultBitrate // rawBitrate == 2
        }

        // Every rate is raised to at least 2,000,000, so a literal value such as 5, or a negative
        // one, is estimated at 2,000,000.
        val safeBitrate = bitrate.coerceAtLeast(2_000_000).toLong()
        val audioBitrate = if (exportInfo.inAuduioPath.isNullOrEmpty()) 0L else 128_000L

        // Example: height 1080, Bitrate 1 gives 11,000,000, plus 128,000 for audio is 11,128,000
        // bits per second; over 10,000 ms that is 11,128,000 × 10,000 / 8,000 = 13,910,000 bytes.
        return ((safeBitrate + audioBitrate) * durationMs) / 8_000L
    }

    /**
     * 在 native 单线程队列上执行 [action]；[onDone] 随后在主线程执行（未执行时也会回调）。
     */
    private fun submitNative(action: Runnable, onDone: (() -> Unit)? = null) {
        // Checked at submit time and again when the job runs, because release or
        // clearNativePtrReference may happen in between. onDone is posted in every case, so
        // waiters are never stranded.
        if (mReleased || mReleasing || nativePtr == 0L) {
            onDone?.let { post { it() } }
            return
        }
        nativeScope.launch {
            // After release(), jobs still queued reach this check, skip their action and only post
            // onDone.
            if (mReleased || mReleasing || nativePtr == 0L) {
                onDone?.let { post { it() } }
                return@launch
            }
            val start = SystemClock.uptimeMillis()
            try {
                action.run()
            } catch (e: Exception) {
                Log.e(TAG, "submitNative 异常", e)
            } finally {
                val elapsed = SystemClock.uptimeMillis() - start
                if (elapsed >= 50L) {
                    Log.w(TAG, "submitNative cost=${elapsed}ms thread=${Thread.currentThread().name}")
                }
            }
            // Exceptions from the action are caught and logged, so onDone runs after both success
            // and failure; actions taking 50 ms or more are logged as slow.
            onDone?.let { post { it() } }
        }
    }

    fun setMusicPath(path: String?) {
        if (mReleased || mReleasing) {
            Log.i(TAG, "setMusicPath: skip released path=$path")
            return
        }
        // A null or blank path clears all music state and pushes an empty list to native, which
        // stops the current music.
        if (path == null || path.trim { it <= ' ' }.isEmpty()) {
            mMusicPath = null
            mMusicFileList = null
            mMusicListSignature = null
            mMusicMulti = false
            mMusicAppliedToNative = false
            releaseMusicPlayer()
            return
        }
        val vol = mMusicVolume
        mMusicFileList = null
        mMusicListSignature = path
        mMusicMulti = false
        // The same path already applied to a live native is not pushed again, which avoids
        // restarting the track.
        if (path == mMusicPath && mMusicAppliedToNative && nativePtr != 0L) {
            Log.i(TAG, "setMusicPath: 同 path 已下发，跳过 push path=$path")
            return
        }
        mMusicPath = path
        mMusicAppliedToNative = false
        val ptr = nativePtr
        // Without native only the path is cached; play or playMusic pushes it later because the
        // applied flag is now false.
        if (ptr == 0L) {
            Log.i(TAG, "setMusicPath: nativePtr=0 仅缓存 path=$path（play 时再 nativeMusicPlay）")
            return
        }
        Log.i(TAG, "setMusicPath: 下发 BackMusicPlay path=$path vol=$vol ptr=$ptr")
        submitNative(Runnable {
            pushMusicToNativeLocked(path, vol, "setMusicPath")
        })
    }

    /** 配乐多条列表 */
    fun setMusicFileList(list: List<GLshowController.MusicfileInfo>?) {
        if (mReleased || mReleasing) return
        // Entries with a null or blank path are dropped; if none remain this behaves like
        // setMusicPath(null).
        val cleaned = ArrayList<GLshowController.MusicfileInfo>()
        if (list != null) {
            for (item in list) {
                val p = item.musicpath
                if (p == null || p.isBlank()) continue
                cleaned.add(item)
            }
        }
        if (cleaned.isEmpty()) {
            setMusicPath(null)
            return
        }
        val only = cleaned[0]
        // A single entry with no trim range and no timeline range takes the simple single-path
        // route; any range sends it as a list so native sees the bounds.
        val trimRange = cleaned.size == 1 && only.endtimeMs > only.starttimeMs
        val tlRange = cleaned.size == 1 && only.timelineEndMs > only.timelineStartMs
        if (cleaned.size == 1 && !trimRange && !tlRange) {
            val path = only.musicpath
            // A negative entry volume means keep the current music volume; otherwise it is clamped
            // to 0..2.
            if (only.volume >= 0f) {
                mMusicVolume = only.volume.coerceIn(0f, 2f)
            }
            setMusicPath(path)
            return
        }
        if (cleaned.size == 1) {
            if (only.volume >= 0f) {
                mMusicVolume = only.volume.coerceIn(0f, 2f)
            }
        }
        // An identical list already applied to a live native is skipped, which avoids restarting
        // playback.
        val signature = buildMusicListSignature(cleaned)
        if (signature == mMusicListSignature &&
            mMusicAppliedToNative &&
            nativePtr != 0L
        ) {
            Log.i(TAG, "setMusicFileList: 同列表已下发，跳过 count=${cleaned.size}")
            return
        }
        mMusicMulti = true
        mMusicFileList = cleaned
        mMusicListSignature = signature
        // The first path is also cached so hasMusicPath is true and the list is dropped by
        // setMusicPath(null) when cleared.
        mMusicPath = cleaned[0].musicpath
        mMusicAppliedToNative = false
        val ptr = nativePtr
        if (ptr == 0L) {
            Log.i(TAG, "setMusicFileList: nativePtr=0 仅缓存 count=${cleaned.size}")
            return
        }
        val vol = mMusicVolume
        submitNative(Runnable {
            pushMusicListToNativeLocked(cleaned, vol, "setMusicFileList")
        })
    }

    /**
     * 录音列表；签名未变且已下发时不重复下发 native。
     */
    fun setRecordFileList(list: List<GLshowController.MusicfileInfo>?) {
        if (mReleased || mReleasing) return
        val cleaned = ArrayList<GLshowController.MusicfileInfo>()
        if (list != null) {
            for (item in list) {
                val p = item.musicpath
                if (p == null || p.isBlank()) continue
                cleaned.add(item)
            }
        }
        // An empty list clears the cache and sends an empty list to native, which stops recorded
        // audio.
        if (cleaned.isEmpty()) {
            mRecordFileList = null
            mRecordListSignature = null
            mRecordAppliedToNative = false
            releaseRecordPlayer()
            return
        }
        val signature = buildMusicListSignature(cleaned)
        if (signature == mRecordListSignature && mRecordAppliedToNative && nativePtr != 0L) {
            Log.i(TAG, "setRecordFileList: 同列表已下发，跳过 count=${cleaned.size}")
            return
        }
        mRecordFileList = cleaned
        mRecordListSignature = signature
        mRecordAppliedToNative = false
        val ptr = nativePtr
        if (ptr == 0L) {
            Log.i(TAG, "setRecordFileList: nativePtr=0 仅缓存 count=${cleaned.size}")
            return
        }
        val vol = mRecordVolume
        submitNative(Runnable {
            pushRecordListToNativeLocked(cleaned, vol, "setRecordFileList")
        })
    }

    fun setRecordVolume(volume: Float) {
        // The clamped volume is stored even without native, so a later record push uses it.
        val vol = volume.coerceIn(0f, 2f)
        mRecordVolume = vol
        if (nativePtr != 0L && !mReleased && !mReleasing) {
            submitNative(Runnable {
                if (nativePtr != 0L) {
                    mGlShowController.nativeRecordSetVolume(nativePtr, vol)
                }
            })
        }
    }

    private fun releaseRecordPlayer() {
        mRecordAppliedToNative = false
        if (nativePtr == 0L) return
        submitNative(Runnable {
            if (nativePtr != 0L) {
                // Sending an empty list is how record audio is cleared in native;
                // releaseMusicPlayer does the same for music.
                mGlShowController.nativeRecordPlay(
                    nativePtr,
                    ArrayList<GLshowController.MusicfileInfo>()
                )
            }
        })
    }

    private fun buildMusicListSignature(list: List<GLshowController.MusicfileInfo>): String {
        // Example entry: path a.mp3, trim 0 to 5000, timeline 0 to 5000, volume 1.0 gives
        // "a.mp3|0-5000|0-5000|1.0;". A change in any field gives a different signature.
        val sb = StringBuilder(list.size * 48)
        for (item in list) {
            sb.append(item.musicpath).append('|')
            sb.append(item.starttimeMs).append('-').append(item.endtimeMs).append('|')
            sb.append(item.timelineStartMs).append('-').append(item.timelineEndMs).append('|')
            sb.append(item.volume).append(';')
        }
        return sb.toString()
    }

    private fun releaseMusicPlayer() {
        mMusicAppliedToNative = false
        if (nativePtr == 0L) return
        submitNative(Runnable {
            if (nativePtr != 0L) {
                mGlShowController.nativeMusicPlay(
                    nativePtr,
                    ArrayList<GLshowController.MusicfileInfo>()
                )
            }
        })
    }

    fun setMusicVolume(volume: Float) {
        val vol = volume.coerceIn(0f, 2f)
        mMusicVolume = vol
        if (nativePtr != 0L && !mReleased && !mReleasing) {
            submitNative(Runnable {
                if (nativePtr != 0L) {
                    mGlShowController.nativeMusicSetVolume(nativePtr, vol)
                }
            })
        }
    }

    fun setVideoVolume(volume: Float) {
        // Clamped to 0..2 like the other volumes, but not stored, so it is lost if native is
        // absent.
        var vol = volume
        if (vol < 0f) vol = 0f
        if (vol > 2f) vol = 2f
        if (nativePtr != 0L && !mReleased && !mReleasing) {
            submitNative(Runnable {
                if (nativePtr != 0L) {
                    mGlShowController.nativeSetVideoVolume(nativePtr, vol)
                }
            })
        }
    }

    fun setMusicFading(enabled: Boolean) {
        mMusicFading = enabled
        if (nativePtr != 0L && !mReleased && !mReleasing) {
            submitNative(Runnable {
                if (nativePtr != 0L) {
                    mGlShowController.nativeMusicSetFading(nativePtr, enabled)
                }
            })
        }
    }

    /**
     * 仅在 native 创建前生效（[initNative] / [initNativeGL] 使用）。
     */
    fun setTiming(oneImageTimeMs: Long, transitionTimeMs: Long) {
        // Has no effect once native exists, because the timings are only read by nativeInitialize
        // and nativeInitializeGL.
        if (nativePtr != 0L || mReleased) return
        mOneImageTimeMs = oneImageTimeMs
        mTransitionTimeMs = transitionTimeMs
    }

    /**
     * 缓存 Vfile 并下发 native；Surface 有效时同时安排 GL 绑定。
     */
    fun setVfileInfo(info: VfileInfo?) {
        if (info == null || info.getMediaFileList().isNullOrEmpty()) {
            logLife("setVfileInfo.skip", "vfileInfo empty")
            return
        }
        logLife("setVfileInfo", "count=${info.getMediaFileList().size}")
        mPendingVfileInfo = info
        // The flag is reset so the new timeline is pushed even if an earlier one was already
        // applied.
        mNativeVfileInfoApplied = false
        applyVfileInfo(info)
    }

    fun setImagePaths(timelinePaths: List<String>?) {
        setImagePaths(timelinePaths, null, 0L)
    }

    fun setImagePaths(timelinePaths: ArrayList<String>?) {
        setImagePaths(timelinePaths as MutableList<String>?)
    }

    fun setImagePaths(
        timelinePaths: List<String>?,
        transitionShaderName: String?,
        transitionDurationMs: Long
    ) {
        if (timelinePaths.isNullOrEmpty()) {
            mPendingImagePaths = null
            return
        }
        // The list is copied, so later changes by the caller do not affect the cached paths.
        mPendingImagePaths = ArrayList(timelinePaths)
        mPendingTransitionShader = transitionShaderName
        Log.d("GLShowSurfaceView","转场纹理======: $transitionShaderName")
        mPendingTransitionDurationMs = transitionDurationMs
        // The timeline is applied now only when a Surface and native both exist; otherwise the
        // cached paths wait for reloadPreviewMedia.
        if (mSurface != null && nativePtr != 0L) {
            applyVfileInfo(
                mPendingImagePaths!!,
                mPendingTransitionShader,
                mPendingTransitionDurationMs
            )
        }
    }

    private fun applyVfileInfo(
        timelinePaths: List<String>,
        transitionShaderName: String? = mPendingTransitionShader,
        transitionDurationMs: Long = mPendingTransitionDurationMs
    ) {
        val info = VfileInfoHelper.buildFromImagePaths(
            timelinePaths,
            transitionShaderName,
            transitionDurationMs
        )
        mPendingVfileInfo = info
        mNativeVfileInfoApplied = false
        // The builder's result is asserted non-null with !!, so a null return throws here.
        applyVfileInfo(info!!)
    }

    /** 未下发时把 Vfile 推给 native；Surface 有效时安排 GL 绑定 */
    private fun applyVfileInfo(info: VfileInfo) {
        val hasSurface = mSurface?.isValid == true
        logLife("applyVfileInfo", "count=${info.getMediaFileList().size}, surfaceReady=$hasSurface, vfilePushed=$mNativeVfileInfoApplied")
        // The runnable checks the flag again, so two quick calls push the timeline at most once.
        if (nativePtr != 0L && !mNativeVfileInfoApplied) {
            submitNative(Runnable {
                if (mNativeVfileInfoApplied) return@Runnable
                logControllerNativeCall("nativeSetVfileInfo", 3)
                mGlShowController.nativeSetVfileInfo(nativePtr, info)
                mNativeVfileInfoApplied = true
            })
        }
        // Binding follows the push on the same queue, so native has the timeline before the GL
        // surface is created.
        if (hasSurface) {
            scheduleBindOpenGLSurface()
        } else {
            Log.w("GLShowLife", "applyVfileInfo: Surface 未就绪，待 surfaceCreated 后绑定 GL")
        }
    }

    private fun scheduleBindOpenGLSurface() {
        if (mReleased || mReleasing || nativePtr == 0L || mGlSurfaceBound) return
        if (mSurface?.isValid != true) return
        // Only one bind runnable is queued at a time; the runnable clears the flag before binding.
        if (mSurfaceBindScheduled) return
        mSurfaceBindScheduled = true
        submitNative(Runnable {
            mSurfaceBindScheduled = false
            bindOpenGLSurface()
        })
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        mSurface = holder.surface
        // The halt-once flag resets for each new Surface, so the next destroy can suspend or halt
        // again.
        mHaltPreviewPosted = false
        logLife("surfaceCreated", "surfaceValid=${mSurface?.isValid == true}")
        if (nativePtr == 0L) {
            EditorOpenTrace.mark("GL.surfaceCreated.skip", "nativePtr=0")
            return
        }
        EditorOpenTrace.mark("GL.surfaceCreated")
        // 导出取消后恢复预览
        if (mAwaitingExportCancelResume) {
            logLife("surfaceCreated", "awaitingExportCancelResume")
            tryResumePreviewAfterExportCancel()
            return
        }
        if (mIsNativeExporting) {
            logLife("surfaceCreated.skip", "nativeExporting")
            return
        }
        // For an editor pointer the handoff seek is queued before the rebind, so on the FIFO queue
        // native seeks and pauses before the new surface is created; then the handoff is ended and
        // playback paused.
        if (GlSessionRegistry.isEditorNativePtr(nativePtr)) {
            mHandoffMode = false
            if (GlSessionRegistry.hasHandoffPlaybackState()) {
                applyHandoffSeekBeforeRebind()
            }
            rebindPreviewSurface()
            GlSessionRegistry.endEditorSurfaceHandoff()
            pause()
            return
        }
        scheduleBindOpenGLSurface()
    }

    /** 重绑前先让 native seek 到 handoff 锚点并暂停 */
    private fun applyHandoffSeekBeforeRebind() {
        if (!GlSessionRegistry.hasHandoffPlaybackState()) return
        val target = GlSessionRegistry.getHandoffResumeTimeMs().coerceAtLeast(0L)
        val ptr = nativePtr
        // Seeks and pauses on the captured pointer in one runnable, skipping an engine the
        // registry reports as already released.
        submitNative(Runnable {
            if (GlSessionRegistry.isEditorNativeAlreadyReleased(ptr)) return@Runnable
            logControllerNativeCall("nativeSeekTo", 23)
            mGlShowController.nativeSeekTo(ptr, target)
            logControllerNativeCall("nativePause", 25)
            mGlShowController.nativePause(ptr)
        })
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        logLife("surfaceChanged", "format=$format, size=${width}x$height")
        mSurfaceBufferWidth = width
        mSurfaceBufferHeight = height
        // Only the viewport changes here; the surface binding is left untouched.
        updateViewportSize(width, height)
    }

    /**
     * Surface 销毁：按 native 归属挂起预览渲染并等待渲染线程摘除 Surface；
     * 普通 native 先同步 pause，再异步派发 [nativeHaltPreviewRender]。
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        logLife("surfaceDestroyed", "handoff=$mHandoffMode guest=$mSharedSessionGuest")
        // Bind state and buffer size are cleared before any early return, so a later
        // surfaceCreated starts from an unbound state.
        mSurfaceBindScheduled = false
        mGlSurfaceBound = false
        mSurfaceBufferWidth = 0
        mSurfaceBufferHeight = 0
        removeCallbacks(null)
        mSurface = null
        // A pointer the registry reports as already released is dropped with
        // clearNativePtrReference and is not released again.
        if (mReleased || mReleasing || nativePtr == 0L) return
        if (GlSessionRegistry.isEditorNativeAlreadyReleased(nativePtr)) {
            logLife("surfaceDestroyed.skipDead", "native=$nativePtr")
            clearNativePtrReference()
            return
        }
        // In handoff mode or as a guest the engine belongs elsewhere, so rendering is left for the
        // next owner to remount.
        if (mHandoffMode || mSharedSessionGuest) return
        if (GlSessionRegistry.isSharedPreloadNativePtr(nativePtr)) {
            // Preload and editor pointers are suspended at most once per Surface lifetime, and
            // nothing is halted for them.
            if (!mHaltPreviewPosted) {
                mHaltPreviewPosted = true
                suspendPreviewAndAwaitDetach(nativePtr, "预载")
            }
            return
        }
        if (GlSessionRegistry.isEditorNativePtr(nativePtr)) {
            if (GlSessionRegistry.isEditorSurfaceHandoffActive()) {
                Log.d(TAG, "surfaceDestroyed: handoff 跳过 suspend，等待对端 remount")
                return
            }
            if (!mHaltPreviewPosted) {
                mHaltPreviewPosted = true
                suspendPreviewAndAwaitDetach(nativePtr, "编辑器主预览")
            }
            return
        }
        // Pause is queued, then the calling thread blocks until the render thread lets go of the
        // surface, because the Surface must not be used after this callback returns. The halt is
        // queued once afterwards.
        val ptr = nativePtr
        pause()
        suspendPreviewAndAwaitDetach(ptr, "halt 前")
        if (!mHaltPreviewPosted) {
            mHaltPreviewPosted = true
            nativeScope.launch {
                if (mReleased || mReleasing) return@launch
                try {
                    logControllerNativeCall("nativeHaltPreviewRender", 21)
                    mGlShowController.nativeHaltPreviewRender(ptr)
                } catch (e: Exception) {
                    Log.e(TAG, "nativeHaltPreviewRender 异常", e)
                }
            }
        }
    }

    private fun suspendPreviewAndAwaitDetach(ptr: Long, reason: String) {
        if (mReleased || mReleasing || ptr == 0L) return
        // Runs synchronously on the calling thread and waits at most SURFACE_DETACH_TIMEOUT_MS for
        // the detach. A timeout is only logged, and exceptions are logged rather than thrown.
        try {
            logControllerNativeCall("nativeSuspendPreviewRender", 21)
            mGlShowController.nativeSuspendPreviewRender(ptr)
            val drained = mGlShowController.nativeAwaitPreviewSurfaceDetached(
                ptr, SURFACE_DETACH_TIMEOUT_MS
            )
            if (!drained) {
                Log.w(TAG, "surfaceDestroyed($reason): 等渲染线程摘 Surface 超时")
            }
        } catch (e: Exception) {
            Log.e(TAG, "nativeSuspendPreviewRender($reason) 异常", e)
        }
    }

    /**
     * mSurface 无效时从 holder 补取有效 Surface。
     */
    private fun syncSurfaceFromHolder() {
        if (mSurface?.isValid == true) return
        try {
            // Errors from the holder are ignored, and an invalid holder surface leaves mSurface as
            // it was.
            holder.surface?.takeIf { it.isValid }?.let { mSurface = it }
        } catch (_: Exception) {
        }
    }

    /**
     * 把当前有效 Surface 重新绑定到 native 会话（每次都向 native 下发 create）。
     */
    fun rebindPreviewSurface() {
        if (nativePtr == 0L || mReleased || mReleasing) return
        syncSurfaceFromHolder()
        val surface = mSurface
        if (surface == null || !surface.isValid) {
            Log.w(TAG, "rebindPreviewSurface: Surface 未就绪")
            return
        }
        // The bound flag is cleared first, so isGlSurfaceBound and awaitSurfaceReady wait for the
        // new create instead of reporting the old binding.
        mGlSurfaceBound = false
        mSurfaceBindScheduled = false
        val ptr = nativePtr
        logLife("rebindPreviewSurface", "ptr=$ptr")
        submitNative(Runnable {
            // The captured surface is checked again on the native thread because it can become
            // invalid while the job is queued.
            if (mReleased || mReleasing || nativePtr == 0L || !surface.isValid) {
                return@Runnable
            }
            logControllerNativeCall("CreateOpenGLSurface", 2)
            EditorOpenTrace.mark("GL.CreateOpenGLSurface.rebind")
            mGlShowController.CreateOpenGLSurface(ptr, surface, this)
            mGlSurfaceBound = true
            post { dispatchSurfaceReady() }
        })
    }

    fun updateViewportSize(width: Int, height: Int) {
        if (width <= 0 || height <= 0) {
            return
        }
        // Example: surfaceChanged with 1080x1920 twice after it was applied does nothing the
        // second time; the same size that never reached native is sent again.
        if (width == mViewportWidth &&
            height == mViewportHeight &&
            mViewportAppliedToNative
        ) {
            return
        }
        mViewportWidth = width
        mViewportHeight = height
        mViewportAppliedToNative = false
        if (nativePtr == 0L || mReleased || mReleasing) {
            return
        }
        // The flag is set before the call is queued, so repeated calls with the same size do not
        // queue it twice.
        mViewportAppliedToNative = true
        logLife("updateViewportSize", "size=${width}x$height")
        submitNative(Runnable {
            logControllerNativeCall("nativeSetViewport", 20)
            mGlShowController.nativeSetViewport(nativePtr, width, height)
        })
    }

    /**
     * 同步创建 native（不得在主线程调用）。
     */
    fun initNative() {
        // check throws IllegalStateException on the main thread; a second call leaves the existing
        // pointer.
        check(Looper.myLooper() != Looper.getMainLooper()) { "initNative must run on GLShowNative" }
        if (nativePtr != 0L) {
            logLife("initNative.skip", "already initialized")
            return
        }
        logLife("initNative", "timing=$mOneImageTimeMs/$mTransitionTimeMs")
        logControllerNativeCall("nativeInitialize", 1)
        nativePtr = mGlShowController.nativeInitialize(mOneImageTimeMs, mTransitionTimeMs)
        logLife("initNative.done", "nativePtr=$nativePtr")
    }

    /**
     * 同步创建 native 并初始化 GL（不得在主线程调用）。
     * @see initNativeGLAwait 协程版
     */
    fun initNativeGL() {
        check(Looper.myLooper() != Looper.getMainLooper()) { "initNativeGL must run on GLShowNative" }
        if (nativePtr == 0L) {
            logLife("initNativeGL", "timing=$mOneImageTimeMs/$mTransitionTimeMs")
            logControllerNativeCall("nativeInitialize", 1)
            nativePtr = mGlShowController.nativeInitialize(mOneImageTimeMs, mTransitionTimeMs)
        }
        if (nativePtr == 0L) return
        logControllerNativeCall("nativeInitializeGL", 1)
        mGlShowController.nativeInitializeGL(nativePtr, mOneImageTimeMs, mTransitionTimeMs)
        logLife("initNativeGL.done", "nativePtr=$nativePtr")
        // A viewport recorded by surfaceChanged before native existed is sent now.
        applyViewportToNativeIfPending()
    }

    fun isGlSurfaceBound(): Boolean =
        mGlSurfaceBound && mSurface?.isValid == true

    fun release() {
        // The monitor and the flags make a second release return at once. Every suspended caller
        // is resumed before the main scope is cancelled, so nothing waits forever.
        synchronized(this) {
            if (mReleased || mReleasing) return
            mReleasing = true
            mSurfaceBindScheduled = false
            mGlSurfaceBound = false
            mHandoffSeekJob?.cancel()
            mHandoffSeekJob = null
            mHandoffAwaitBindAttempt = -1
            resumeHandoffAwaiters()
            resumeSurfaceReadyWaiters()
            resumeExportResumeWaiters(0L)
            mainJob.cancel()
            removeCallbacks(null)
            val ptr = nativePtr
            // 全局 session 持有的 native：只释放 View，不 destroy 引擎
            val sessionOwned = GlSessionRegistry.isSessionOwned(ptr)
            nativePtr = 0L
            mSurface = null
            mPendingImagePaths = null
            mMusicPath = null
            mMusicFileList = null
            mMusicListSignature = null
            mMusicMulti = false
            mMusicAppliedToNative = false
            mRecordFileList = null
            mRecordListSignature = null
            mRecordAppliedToNative = false
            mHandoffMode = false
            try {
                holder.removeCallback(this)
            } catch (_: Exception) {
            }
            mReleased = true
            // The release job joins the FIFO queue behind any pending jobs, which see mReleased
            // and skip. The scope is cancelled only after the last job completes.
            if (ptr != 0L && !sessionOwned) {
                nativeScope.launch {
                    releaseNativeBlocking(ptr)
                }.invokeOnCompletion {
                    nativeScope.cancel()
                }
            } else {
                nativeScope.launch { }.invokeOnCompletion {
                    nativeScope.cancel()
                }
            }
        }
    }

    /**
     * 改用预载的 native 指针；旧指针若不属于编辑器且未释放则异步释放。
     */
    fun adoptPreloadNativePtr(preloadNativePtr: Long): Boolean {
        if (preloadNativePtr == 0L || mReleased || mReleasing) return false
        // The old pointer is cleared before its release is queued, so no later submission uses it.
        // Editor pointers and pointers already released are not released.
        if (nativePtr != 0L && nativePtr != preloadNativePtr) {
            val old = nativePtr
            nativePtr = 0L
            if (!GlSessionRegistry.isEditorNativePtr(old) &&
                !GlSessionRegistry.isEditorNativeAlreadyReleased(old)) {
                nativeScope.launch { releaseNativeBlocking(old) }
            }
        }
        nativePtr = preloadNativePtr
        mGlSurfaceBound = false
        mHandoffMode = false
        // Adopting an editor pointer makes this view a guest, and detach and surfaceDestroyed then
        // leave the engine running.
        mSharedSessionGuest =
            GlSessionRegistry.isEditorNativePtr(preloadNativePtr)
        logLife("adoptPreloadNativePtr", "nativePtr=$preloadNativePtr guest=$mSharedSessionGuest")
        EditorOpenTrace.mark("GL.adoptPreloadNativePtr")
        mViewportAppliedToNative = false
        // The applied flag was reset, so the stored viewport size is sent to the new engine; a
        // valid surface is then rebound to it.
        applyViewportToNativeIfPending()
        syncSurfaceFromHolder()
        if (mSurface?.isValid == true) {
            rebindPreviewSurface()
        }
        return true
    }

    /**
     * 阻塞释放 native；编辑器持有或已释放的指针跳过。
     */
    private fun releaseNativeBlocking(ptr: Long) {
        // Editor pointers and pointers already released are skipped. Otherwise an export that is
        // running is exited first, then playback is paused, stopped and the engine released in
        // that order.
        if (GlSessionRegistry.isEditorNativePtr(ptr) ||
            GlSessionRegistry.isEditorNativeAlreadyReleased(ptr)
        ) {
            return
        }
        try {
            if (mIsNativeExporting) {
                logControllerNativeCall("nativeExitExport", 16)
                mGlShowController.nativeExitExport(ptr)
            }
            logControllerNativeCall("nativePause", 17)
            mGlShowController.nativePause(ptr)
            logControllerNativeCall("nativeStop", 18)
            mGlShowController.nativeStop(ptr)
            logControllerNativeCall("nativeRelease", 19)
            mGlShowController.nativeRelease(ptr)
        } catch (e: Exception) {
            Log.e(TAG, "nativeRelease 异常", e)
        }
    }

    fun clearNativePtrReference() {
        mHandoffAwaitBindAttempt = -1
        removeCallbacks(mHandoffBindTimeoutRunnable)
        mHandoffSeekJob?.cancel()
        mHandoffSeekJob = null
        resumeHandoffAwaiters()
        resumeSurfaceReadyWaiters()
        resumeExportResumeWaiters(0L)
        // Forgets the engine without releasing it, after resuming every waiter and dropping
        // handoff and guest state. A later adoptPreloadNativePtr or initNative can supply a new
        // pointer.
        nativePtr = 0L
        mGlSurfaceBound = false
        mHandoffMode = false
        mSharedSessionGuest = false
        mViewportAppliedToNative = false
    }

    // 协程版：下发 native 调用并等其在 native 线程执行完毕后返回。

    /** suspend 版：native 写完再 resume。 */
    suspend fun addPastepictruePositionAwait(list: ArrayList<DoodleInfo>?) {
        if (nativePtr == 0L) return
        // The suspend variants below share this form: the native call is queued and the caller is
        // resumed from onDone after it has run, been skipped or failed.
        suspendCancellableCoroutine<Unit> { cont ->
            submitNative(
                Runnable {
                    mGlShowController.nativeSetPastePictruePosition(nativePtr, list)
                },
                onDone = { if (!cont.isCompleted) cont.resume(Unit) },
            )
        }
    }
    /** 调节滤镜：等 native 应用并刷新预览。 */
    suspend fun UdpateAdjustFiltersAwait(timelinePos: Int, list: ArrayList<VAdjustFilterInfo>?) {
        if (nativePtr == 0L || mReleased || mReleasing) return
        val snapshot = list ?: ArrayList<VAdjustFilterInfo>()
        suspendCancellableCoroutine<Unit> { cont ->
            submitNative(
                Runnable {
                    mGlShowController.nativeSetAdjustFilters(nativePtr, timelinePos, snapshot)
                    mGlShowController.nativeRequestPreviewRefresh(nativePtr)
                },
                onDone = {
                    if (!cont.isCompleted) cont.resume(Unit)
                },
            )
        }
    }

    suspend fun UdpateFilterAwait(filter: MagicFilterType?, path: String?, which: Int, filterStrength: Float = 1.0f) {
        val info = DraftEditorState.buildFilterInfo(filter, path, which, filterStrength)
            ?: DraftEditorState.defaultFilterInfo(which)
        UdpateFilterAwait(info)
    }

    /** 滤镜切换：等 native 应用并刷新预览。 */
    suspend fun UdpateFilterAwait(filterinfo: VfilterInfo?) {
        if (filterinfo == null || nativePtr == 0L || mReleased || mReleasing) return
        suspendCancellableCoroutine<Unit> { cont ->
            submitNative(
                Runnable {
                    mGlShowController.nativeSetFilter(nativePtr, filterinfo)
                    mGlShowController.nativeRequestPreviewRefresh(nativePtr)
                },
                onDone = {
                    if (!cont.isCompleted) cont.resume(Unit)
                },
            )
        }
    }


    /** 转场列表重排：等 native 切换完成。 */
    suspend fun awaitSetRTransition(list: ArrayList<Transition>?) {
        if (nativePtr == 0L || mReleased || mReleasing || list == null) return
        suspendCancellableCoroutine<Unit> { cont ->
            submitNative(
                Runnable { mGlShowController.nativeRandomTransition(nativePtr, list) },
                onDone = {
                    if (!cont.isCompleted) cont.resume(Unit)
                },
            )
        }
    }

    fun setRTransition(list: ArrayList<Transition>?) {
        if (nativePtr == 0L || list == null) return
        submitNative(Runnable { mGlShowController.nativeRandomTransition(nativePtr, list) })
    }

    /** 单张转场切换：等 native 完成。 */
    suspend fun awaitUdpateTransition(sTransition: String?) {
        if (nativePtr == 0L || mReleased || mReleasing) return
        suspendCancellableCoroutine<Unit> { cont ->
            submitNative(
                Runnable { mGlShowController.nativeUdpateTransition(nativePtr, sTransition, 0) },
                onDone = {
                    if (!cont.isCompleted) cont.resume(Unit)
                },
            )
        }
    }

    /** 关闭指定片段转场：等 native 完成。 */
    suspend fun awaitDisableTransition(stableIndex: Int) {
        if (nativePtr == 0L || mReleased || mReleasing) return
        suspendCancellableCoroutine<Unit> { cont ->
            submitNative(
                Runnable { mGlShowController.nativeDisableTransition(nativePtr, stableIndex) },
                onDone = {
                    if (!cont.isCompleted) cont.resume(Unit)
                },
            )
        }
    }

    /** PAG 转场切换：等 native 完成。 */
    suspend fun awaitUdpatePagTransition(pagPath: String?, stableIndex: Int, editImagefromTexture: Int) {
        if (nativePtr == 0L || mReleased || mReleasing) return
        suspendCancellableCoroutine<Unit> { cont ->
            submitNative(
                Runnable { mGlShowController.nativeUdpatePagTransition(nativePtr, pagPath, stableIndex, editImagefromTexture) },
                onDone = {
                    if (!cont.isCompleted) cont.resume(Unit)
                },
            )
        }
    }

    /**
     * 等 native 队列排空：投一条空 runnable，等其执行完回调返回。
     */
    suspend fun awaitNativeQueueIdle() {
        if (mReleased || mReleasing || nativePtr == 0L) return
        suspendCancellableCoroutine<Unit> { cont ->
            submitNative(Runnable { }, onDone = { if (!cont.isCompleted) cont.resume(Unit) })
        }
    }

    /** 等 [onExportResumed] 回调；返回恢复后的播放点 (ms)。 */
    suspend fun awaitExportResumed(): Long {
        if (mReleased || mReleasing) return 0L
        // A newer call cancels the previous waiter, so only the latest caller receives the seek
        // time.
        return suspendCancellableCoroutine<Long> { cont ->
            val prev = mExportResumeCont
            mExportResumeCont = cont
            prev?.cancel()
            cont.invokeOnCancellation {
                if (mExportResumeCont === cont) mExportResumeCont = null
            }
        }
    }

    private fun logControllerNativeCall(name: String, stage: Int) {
        Log.d(TAG, "controller native call [$stage]: $name")
    }

    private fun logLife(event: String, extra: String?) {
        // The sequence number comes from a companion counter shared by all instances, which orders
        // log lines across views.
        val seq = LIFE_SEQ.incrementAndGet()
        val surfaceValid = mSurface?.isValid == true
        val vfileCount = mPendingVfileInfo?.getMediaFileList()?.size ?: 0
        val base = "#$seq $event | native=$nativePtr, surface=$surfaceValid, " +
            "vp=${mViewportWidth}x$mViewportHeight, vfile=$vfileCount"
        Log.i(LIFE_TAG, if (extra.isNullOrEmpty()) base else "$base | $extra")
    }

    private fun resumeSurfaceReadyWaiters() {
        // The list is copied and cleared under the lock, then the waiters are resumed outside it,
        // so resumed code cannot deadlock on the list.
        val waiters = synchronized(mSurfaceReadyWaiters) {
            val copy = ArrayList(mSurfaceReadyWaiters)
            mSurfaceReadyWaiters.clear()
            copy
        }
        for (cont in waiters) {
            if (cont.isActive) cont.resume(Unit)
        }
    }

    private fun dispatchSurfaceReady() {
        if (mReleased || mReleasing) return
        // Runs on the main thread after each bind or rebind; it resumes the surface waiters first
        // and then lets an armed handoff restore move on.
        resumeSurfaceReadyWaiters()
        // GL 绑定后衔接 handoff 进度恢复
        continueHandoffRestoreAfterBindSignal()
    }

    private fun applyViewportToNativeIfPending() {
        // Sends nothing when the stored size is 0x0, because updateViewportSize ignores
        // non-positive sizes.
        if (mViewportAppliedToNative) return
        updateViewportSize(mViewportWidth, mViewportHeight)
    }

    /**
     * The native executor and its dispatcher are shared by every instance, so all JNI calls from
     * all views are ordered on one daemon thread named GLShowNative.
     */
    companion object {
        private const val TAG = "GLShowSurfaceView"
        private const val LIFE_TAG = "GLShowLife"
        private val LIFE_SEQ = AtomicInteger(0)

        /** native JNI 全局单线程队列 */
        private val NATIVE_EXECUTOR: ExecutorService = Executors.newSingleThreadExecutor { r ->
            Thread(r, "GLShowNative").apply { isDaemon = true }
        }
        /**
         * nativeScope and initNativeGLAwait run on this dispatcher, which puts coroutine work on
         * the same thread as postOnNativeThread.
         */
        private val NATIVE_DISPATCHER = NATIVE_EXECUTOR.asCoroutineDispatcher()

        /** 投递到 GLShowNative 线程执行 */
        @JvmStatic
        fun postOnNativeThread(action: Runnable) {
            NATIVE_EXECUTOR.execute(action)
        }

        /**
         * 在 GLShowNative 上**同步**执行并等待完成；主线程禁止调用。
         */
        @JvmStatic
        fun runOnNativeThreadBlocking(action: Runnable) {
            // The thread is recognised by name, so a call already on GLShowNative runs inline;
            // queuing and waiting there would block the only thread forever.
            if (Thread.currentThread().name == "GLShowNative") {
                action.run()
                return
            }
            // Waiting from the main thread is refused with IllegalStateException.
            check(Looper.myLooper() != Looper.getMainLooper()) {
                "runOnNativeThreadBlocking is forbidden on Main"
            }
            val latch = CountDownLatch(1)
            val err = arrayOfNulls<Throwable>(1)
            // Any Throwable from the action is captured and the latch is always counted down, so
            // the caller never waits forever on a failed action.
            NATIVE_EXECUTOR.execute {
                try {
                    action.run()
                } catch (e: Throwable) {
                    err[0] = e
                } finally {
                    latch.countDown()
                }
            }
            try {
                latch.await()
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
                throw RuntimeException(e)
            }
            // A captured RuntimeException is rethrown as is; any other Throwable is wrapped in a
            // RuntimeException.
            err[0]?.let { t ->
                when (t) {
                    is RuntimeException -> throw t
                    else -> throw RuntimeException(t)
                }
            }
        }

        /** 在 GLShowNative 上同步执行 native 调用并取返回值（Main 禁止） */
        @JvmStatic
        fun <T> callOnNativeThread(action: Callable<T>, defaultValue: T): T {
            // On the native thread a failure is logged and defaultValue returned; off that thread,
            // failures propagate as runOnNativeThreadBlocking throws them.
            if (Thread.currentThread().name == "GLShowNative") {
                return try {
                    action.call()
                } catch (e: Throwable) {
                    Log.e(TAG, "callOnNativeThread failed", e)
                    defaultValue
                }
            }
            check(Looper.myLooper() != Looper.getMainLooper()) {
                "Blocking native call is forbidden on Main"
            }
            // The reference starts with defaultValue, so the default stays in place unless the
            // action returns a value.
            val result = AtomicReference(defaultValue)
            runOnNativeThreadBlocking(Runnable { result.set(action.call()) })
            return result.get()
        }

        private const val SURFACE_DETACH_TIMEOUT_MS = 200
    }
}
