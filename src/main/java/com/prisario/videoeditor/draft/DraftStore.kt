/*
 * Keeps one active project draft at a time and publishes its lifecycle through a StateFlow of
 * DraftState (Idle, Loading, Ready, Released). Every operation switches to a one-at-a-time view of
 * the IO dispatcher, so open, create, memory open, save, edit, read and close run in turn and
 * never interleave. init must supply a repository before create, load or save, or
 * requireDataSource throws. Before a Ready draft is replaced it is saved unless it is in-memory,
 * and version is incremented so holders of an older value can tell their draft was swapped.
 */
package com.prisario.videoeditor.draft

import app.util2.AdLogger
import com.prisario.mediasdk.module.entity.MediaItem
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** 所有草稿读写都在单线程调度器上串行执行；close 为唯一清空点。 */
object DraftStore {

    /**
     * limitedParallelism(1) makes this dispatcher the serialization point. Code that touches
     * _state, inMemory or version outside withContext(dbDispatcher) loses that ordering.
     */
    private val dbDispatcher = Dispatchers.IO.limitedParallelism(1)
    private val scope = CoroutineScope(SupervisorJob() + dbDispatcher)
    private val lock = Any()

    @Volatile
    private var dataSource: DraftRepository3? = null

    /**
     * This can be called again later, and the next operation then uses the new repository.
     */
    fun init(dataSource: DraftRepository3) {
        this.dataSource = dataSource
    }

    private fun requireDataSource(): DraftRepository3 {
        return dataSource ?: throw IllegalStateException("DraftStore 未 install DraftDataSource")
    }

    /** 当前草稿；未就绪时为 null。 */
    val currentDraft: DraftSource?
        get() = _state.value.draftOrNull()

    /** 是否临时内存草稿：openMemoryDraft 时置 true，open/create/close 复位。持久化路径必查。 */
    @Volatile
    var inMemory: Boolean = false
        private set

    /** 标识当前持有的是哪份草稿（open(id) / create / openMemory 自增）。 */
    @Volatile
    var version: Long = 0
        private set

    /**
     * Only code running on dbDispatcher writes this. Outside readers see the published value
     * through state or currentDraft.
     */
    private val _state = MutableStateFlow<DraftState>(DraftState.Idle)
    val state: StateFlow<DraftState> = _state.asStateFlow()

    /** 空 scope 表示全部范围。 */
    private fun resolveScopes(scopes: Array<out DraftScope>): Set<DraftScope> {
        // For example, editDraft() with no arguments marks all of DraftScope.all as touched, while
        // editDraft(X) marks only {X}.
        return if (scopes.isEmpty()) DraftScope.all else scopes.toSet()
    }

    /** 保存即将被替换的草稿，由 open / create / openMemory 在串行调度器内调用；失败只记录。 */
    private suspend fun persistDraftState(draftState: DraftState.Ready?, tag: String) {
        // A null argument means nothing was Ready, such as Idle, Loading or Released, so there is
        // nothing to save.
        if (draftState == null) return
        // inMemory still describes the outgoing draft here, because every caller resets it only
        // after this call.
        if (inMemory) {
            AdLogger.Instance.log()
            return
        }
        try {
            requireDataSource().saveDraft(draftState.draft)
        } catch (e: Throwable) {
            AdLogger.Instance.log()
        }
    }

    private suspend fun closeDraftLocked() {
        val old = _state.value
        inMemory = false
        // Idle and Released return early, so repeated closes do not emit again. inMemory is still
        // cleared first in every case.
        if (old is DraftState.Idle || old is DraftState.Released) return
        _state.value = DraftState.Released
        AdLogger.Instance.log()
    }

    /** 关闭当前草稿：state → Released + inMemory=false。多次 close 幂等。 */
    suspend fun close() {
        withContext(dbDispatcher) {
            closeDraftLocked()
        }
    }

    /** 仅当当前版本仍为 [expectedVersion] 时关闭草稿。 */
    suspend fun closeIfVersion(expectedVersion: Long) {
        withContext(dbDispatcher) {
            // For example, a caller records version 3 and another open raises it to 4.
            // closeIfVersion(3) then logs and leaves the newer draft open.
            if (version != expectedVersion) {
                AdLogger.Instance.log()
                return@withContext
            }
            closeDraftLocked()
        }
    }

    suspend fun createDraft(newProjectId: String = UUID.randomUUID().toString()): ProjectDraft {
        val draft = withContext(dbDispatcher) {
            // The outgoing draft is saved before version++ and before Loading is published, so
            // observers never see Loading while the old draft is unsaved.
            persistDraftState(_state.value as? DraftState.Ready, "create")
            version++
            _state.value = DraftState.Loading(newProjectId)
            (requireDataSource().createDraft(newProjectId) as ProjectDraft).also { created ->
                inMemory = false
                _state.value = DraftState.Ready(created, 0L, emptyMap())
                AdLogger.Instance.log()
            }
        }
        return draft
    }

    /** 打开指定草稿（幂等）。 */
    suspend fun openDraft(projectId: String): ProjectDraft {
        val draft = withContext(dbDispatcher) {
            (_state.value as? DraftState.Ready).let { current ->
                if (current != null && !inMemory && current.draft.draftId == projectId) {
                    return@withContext current.draft
                }
                persistDraftState(current, "open")
                version++
                _state.value = DraftState.Loading(projectId)
                (requireDataSource().loadDraft(projectId) as ProjectDraft).also { loaded ->
                    inMemory = false
                    _state.value = DraftState.Ready(loaded, 0L, emptyMap())
                    AdLogger.Instance.log()
                }
            }
        }
        return draft
    }

    /** 内存草稿：不持久化，locked=true + modified=true。三组列表整体替换而非 addAll。 */
    suspend fun openMemoryDraft(mediaInfoList: List<MediaItem>) {
        withContext(dbDispatcher) {
            persistDraftState(_state.value as? DraftState.Ready, "openMemory")
            version++
            _state.value = DraftState.Loading("memory")
            val memDraft = ProjectDraft.createEmpty().apply {
                // The media list is copied with toMutableList, so later changes to the caller's
                // list do not reach the draft.
                replaceAll(mediaInfoList.toMutableList(), emptyList(), emptyList())
                setPageMode(Appearance.default)
                setLocked(true)
                setModified(true)
            }
            // This is set before Ready is published, so any save that sees this Ready state also
            // sees inMemory and skips it.
            inMemory = true
            _state.value = DraftState.Ready(memDraft, 0L, emptyMap())
            AdLogger.Instance.log()
        }
    }

    /** 将当前草稿写入数据源；内存草稿跳过。 */
    suspend fun saveCurrentDraft() {
        withContext(dbDispatcher) {
            // In-memory drafts are never written. If nothing is Ready, currentDraft is null and
            // nothing is saved.
            if (inMemory) {
                AdLogger.Instance.log()
                return@withContext
            }
            currentDraft?.let { draft ->
                requireDataSource().saveDraft(draft)
            }
        }
    }

    /**
     * 在串行调度器上编辑当前草稿：草稿未就绪时抛 IllegalStateException；
     * block 完成后按 [scope2]（为空时取全部范围）标记 touched，返回 block 结果。
     */
    suspend fun <T> editDraft(vararg scope2: DraftScope, block: suspend (ProjectDraft) -> T): T {
        val touched = resolveScopes(scope2)
        return withContext(dbDispatcher) {
            // The check happens inside the serial context, so the draft cannot be replaced between
            // this check and block.
            val ready = _state.value as? DraftState.Ready ?: error("草稿未就绪，state=${_state.value}")
            val result = block(ready.draft)
            // The touched scopes are applied only after block returns normally. If block throws,
            // the exception propagates and state is left as it was.
            _state.value = ready.withTouched(touched)
            result
        }
    }

    /**
     * 在串行调度器上读取当前草稿：未就绪时返回 null；
     * 否则执行 block，并按 [scope2]（为空时取全部范围）标记 touched。
     */
    suspend fun <T> readDraft(vararg scope2: DraftScope, block: (ProjectDraft) -> T): T? {
        val touched = resolveScopes(scope2)
        return withContext(dbDispatcher) {
            val ready = _state.value as? DraftState.Ready
            if (ready == null) {
                // 草稿尚未就绪：记录后返回 null。
                AdLogger.Instance.log()
                return@withContext null
            }
            // Even a read-only block republishes state with the touched scopes. A null return can
            // mean either "not ready" or a block that returned null.
            block(ready.draft).also {
                _state.value = ready.withTouched(touched)
            }
        }
    }
}
