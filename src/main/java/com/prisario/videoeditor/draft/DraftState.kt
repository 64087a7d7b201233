/*
 * Lists the draft lifecycle states, where Ready carries the draft plus a global revision and
 * per-scope version counters that withTouched advances.
 */
package com.prisario.videoeditor.draft

/**
 * 工程加载状态。
 */
sealed interface DraftState {
    /** 尚未初始化工程。 */
    data object Idle : DraftState

    /** 正在读取工程草稿。 */
    data class Loading(
        val projectId: String,
    ) : DraftState

    /** 工程已进入就绪状态。 */
    data class Ready(
        val draft: ProjectDraft,
        val revision: Long,
        val versions: Map<DraftScope, Long>,
    ) : DraftState {
        /**
         * A scope that has never been touched reads as version 0.
         */
        fun getVersion(scope: DraftScope): Long = versions[scope] ?: 0L

        /**
         * Returns a new Ready and leaves this one unchanged; for example, revision 4 with versions
         * {A=2}, touched {A, B}, gives revision 5 with {A=3, B=1}.
         */
        fun withTouched(touched: Set<DraftScope>): Ready {
            val map = HashMap<DraftScope, Long>(this.versions)
            for (s in touched) {
                map[s] = (map[s] ?: 0L) + 1
            }
            return copy(revision = this.revision + 1, versions = map)
        }
    }

    /** 工程已释放。 */
    data object Released : DraftState
}
