/*
 * Coordinates when draft GL and preload sessions are released, handed off to the editor, or
 * re-ensured, running the work on a background IO scope. A volatile releasing flag and
 * DraftStore.version act as guards: scheduled jobs capture a version and give up if a release has
 * begun or the version has moved. Teardown first cancels the pending release and waits for the
 * delayed-release and handoff jobs, so it never overlaps them. releaseDraftList and runExclusive
 * leave releasing set after success, so scheduled releases stay blocked until resume or
 * clearReleasing runs.
 */
package com.prisario.videoeditor.draft

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.example.libvideoglsdk.GlSessionRegistry
import com.prisario.videoeditor.entity.DraftDataRepository
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.entity.releaseIfAbandoned as releaseIfAbandonedOrHandedOff
import diagnostics.ErrorReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** 单例：协调草稿会话的释放与移交。 */
object DraftSessionManager {

    /**
     * The SupervisorJob keeps one failing release or handoff job from cancelling the other jobs on
     * this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * While true, scheduleRelease and scheduleDelayedRelease jobs exit early, and a versioned
     * releasePreloadIfOwned gives up.
     */
    @Volatile
    private var releasing: Boolean = false
    @Volatile
    private var pendingReleaseJob: Job? = null
    @Volatile
    private var delayedReleaseJob: Job? = null
    @Volatile
    private var handoffJob: Job? = null

    /** 释放空闲会话；编辑器主动持有时不动。 */
    private suspend fun releaseIdleSessions() {
        withContext(Dispatchers.IO) {
            // A nonzero editor handle means the editor owns a live session, so nothing is
            // released.
            if (GlSessionRegistry.peekEditorNative() != 0L) return@withContext
            if (DraftDataRepository.isHandedOffToEditor()) return@withContext
            DraftDataRepository.releaseIfAbandoned()
            DraftDataRepository.clearAllAwait()
            DraftDataRepository.releaseOrphanPreloadIfNoEditor()
        }
    }

    /** 确保会话；无当前草稿时返回 0L。 */
    suspend fun ensureSession(
        timeoutMs: Long = 3000L,
        minResidentMs: Long = 1200L
    ) = withContext(Dispatchers.IO) {
        // With no current draft, no session is requested and the caller gets 0L.
        if (DraftRepository.currentDraft == null) return@withContext 0L
        DraftDataRepository.ensureSession(timeoutMs, minResidentMs)
    }

    /**
     * These jobs are joined, not cancelled, so a handoff already in flight finishes before any
     * state is reset.
     */
    private suspend fun joinDraftPipelineJobs() {
        delayedReleaseJob?.join()
        handoffJob?.join()
    }

    private suspend fun releaseAllSessions() {
        // cancelAndJoin stops a scheduled release from running at the same time as the teardown
        // below.
        pendingReleaseJob?.cancelAndJoin()
        joinDraftPipelineJobs()
        // A Ready draft state is kept; every other state is reset before sessions are released.
        when (DraftRepository.draftStateFlow.value) {
            is DraftState.Ready -> Unit
            else -> DraftRepository.resetDraftState()
        }
        releaseIdleSessions()
    }

    private suspend fun releasePreloadIfOwned(ownerVersion: Long?) {
        withContext(Dispatchers.IO) {
            // 带版本时：正在释放或版本已变更则放弃
            if (ownerVersion != null && (releasing || DraftStore.version != ownerVersion)) {
                ErrorReporter.report()
                return@withContext
            }
            if (GlSessionRegistry.peekEditorNative() != 0L) return@withContext
            if (DraftDataRepository.isHandedOffToEditor()) return@withContext
            // A shared preload handle together with a current draft means the preload still serves
            // that draft, so it stays.
            if (GlSessionRegistry.peekSharedPreloadNative() != 0L &&
                DraftRepository.currentDraft != null
            ) {
                return@withContext
            }
            // The guard is repeated because releasing and the version may change while the checks
            // above run.
            if (ownerVersion != null && (releasing || DraftStore.version != ownerVersion)) return@withContext
            DraftDataRepository.releaseIfAbandoned()
            DraftDataRepository.clearAllAwait()
            DraftDataRepository.releaseOrphanPreloadIfNoEditor()
            // With a version, the store closes only if it is still that version; otherwise only
            // audio is cleared.
            // DraftRepository keeps its own state: it is closed (Released) with the store's
            if (ownerVersion != null) DraftStore.closeIfVersion(ownerVersion).also { DraftRepository.clearDraft() }
            else DraftRepository.clearAudio()
        }
    }

    /** 若无持有者则释放会话；未释放时清理音频。 */
    suspend fun checkAbandonedRelease(): Boolean = withContext(Dispatchers.IO) {
        // Returns whether the session was released; when it was not, only the draft audio is
        // cleared.
        val released = DraftDataRepository.releaseIfAbandonedOrHandedOff()
        if (!released) DraftRepository.clearAudio()
        released
    }

    /** 若无持有者则清草稿并释放会话。 */
    fun scheduleDelayedRelease(expectedVersion: Long) {
        // Each call replaces delayedReleaseJob without cancelling the previous job, so
        // joinDraftPipelineJobs waits only on the latest one.
        delayedReleaseJob = scope.launch {
            if (releasing) {
                ErrorReporter.report()
                return@launch
            }
            // 负数表示以当前版本为准
            val version = if (expectedVersion < 0L) DraftStore.version else expectedVersion
            // With expectedVersion 5 and the store at 6, the draft has moved on, so the job
            // reports and stops.
            if (DraftStore.version != version) {
                ErrorReporter.report()
                return@launch
            }
            val released = DraftDataRepository.releaseIfAbandonedOrHandedOff()
            // The flag and version are checked again after the release attempt, so a release or
            // version change in the meantime aborts the reset.
            if (released || DraftStore.version != version || releasing) return@launch
            DraftRepository.resetSlideshow()
            DraftStore.closeIfVersion(version)
        }
    }

    /** 等待草稿任务后重置草稿，并立即释放预取会话。 */
    suspend fun releaseAllAndPreload() {
        // Waiting first keeps the slideshow reset from running during a handoff.
        joinDraftPipelineJobs()
        DraftRepository.resetSlideshow()
        releasePreloadNow()
    }

    /** 调度释放：编辑器持有则不动，否则清草稿并关 SharedPreload。 */
    fun scheduleRelease(): Job {
        pendingReleaseJob?.cancel()
        // The version is captured when the release is scheduled, so any version change before the
        // job runs aborts it.
        val ownerVersion = DraftStore.version
        val job = scope.launch {
            if (releasing) return@launch
            if (DraftStore.version != ownerVersion) {
                ErrorReporter.report()
                return@launch
            }
            // After waiting on the pipeline jobs, the flag and version are checked again before
            // each step.
            joinDraftPipelineJobs()
            if (releasing || DraftStore.version != ownerVersion) return@launch
            DraftRepository.resetSlideshow()
            if (releasing || DraftStore.version != ownerVersion) return@launch
            releasePreloadIfOwned(ownerVersion)
        }
        pendingReleaseJob = job
        return job
    }

    suspend fun releaseDraftList(tracks: List<MeicamTimeline?>) {
        releasing = true
        try {
            releaseAllSessions()
            // Null timelines are dropped before the media items are cloned.
            DraftRepository.cloneMediaItems(tracks.filterNotNull())
        } catch (e: Throwable) {
            clearReleasing()
            throw e
        }
    }

    suspend fun runExclusive(action: suspend () -> Unit = {}) {
        releasing = true
        try {
            releaseAllSessions()
            DraftRepository.clearThemeMusic()
            // The result is ignored; with no current draft this step does nothing.
            ensureSession()
            withContext(Dispatchers.IO) { action() }
        } catch (e: Throwable) {
            clearReleasing()
            throw e
        }
    }

    suspend fun applyTheme(slideshow: SlideshowEntity) {
        // The music and theme are applied only after the sessions are torn down and a session is
        // re-ensured.
        runExclusive {
            DraftRepository.addSlideshowMusic(slideshow)
            DraftDataRepository.setTheme(slideshow, 0L, DraftRepository.getClips().size)
        }
    }

    /**
     * Drops what a picker session left behind: the preload session, unless the editor holds it
     * or it was handed off.
     */
    fun discardAll() {
        scope.launch { releasePreloadNow() }
    }

    /** As [discardAll], for a session whose last clip was added at [sinceMs]; negative: none added. */
    fun discardSince(sinceMs: Long) {
        // A negative sinceMs means no clip was added, so nothing is discarded.
        if (sinceMs >= 0L) discardAll()
    }

    fun resume() {
        clearReleasing()
    }

    fun clearReleasing() {
        releasing = false
    }

    /** Reads every saved draft's project row off the main thread, so the draft list opens from a warm database. */
    suspend fun preloadAllDrafts(): List<com.prisario.videoeditor.entity.Project> = withContext(Dispatchers.IO) {
        // The load runs on the IO dispatcher, so the caller's thread does not block on the
        // database.
        com.prisario.videoeditor.base.MyApplication.getInstance().getDaoSession().projectDao.loadAll()
    }

    fun clearDrafts() {
        scope.launch {
            DraftRepository.clearAudio()
        }
    }

    fun runOnLifecycleScope(owner: LifecycleOwner, thenOnMain: Runnable) {
        // Tied to the owner's lifecycle, so the work is cancelled if the owner is destroyed; the
        // callback runs on Main only after the audio is cleared.
        owner.lifecycleScope.launch {
            DraftRepository.clearAudio()
            withContext(Dispatchers.Main) { thenOnMain.run() }
        }
    }

    fun beginRelease() {
        // The flag is set before the pending job is cancelled, and that job is not joined.
        releasing = true
        pendingReleaseJob?.cancel()
    }

    fun scheduleHandoff() {
        // The editor's native slot is reclaimed before the handoff, and release paths wait for
        // this job.
        handoffJob = scope.launch {
            DraftDataRepository.reclaimEditorNativeSlot()
            DraftDataRepository.handoffToEditor()
        }
    }

    /** 直接释放预取会话，不依赖 [scheduleRelease] 协程。 */
    suspend fun releasePreloadNow() {
        // With no version, the version checks are skipped and the release ends by clearing audio
        // instead of closing the store.
        releasePreloadIfOwned(ownerVersion = null)
    }

}
