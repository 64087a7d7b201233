/*
 * Keeps an in-memory project draft as four mutable MediaItem lists and three flags behind the
 * EditableDraft interface. The indexed edits (move, add, replace, remove) act only on the clips
 * list, and then reapply theme durations to every clip by its new index. replaceAll swaps all four
 * lists without that refresh.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.videoeditor.entity.Project
import java.util.UUID

class ProjectDraft(
    private val project: Project
) : EditableDraft {
    /**
     * Backs getStickerItems; its order supplies the index passed to ThemeDurationManager.
     */
    private val clips = ArrayList<MediaItem>()
    private val audios = ArrayList<MediaItem>()
    private val records = ArrayList<MediaItem>()
    private val doodles = ArrayList<MediaItem>()
    private var trackState: Appearance = Appearance.default
    /**
     * Backs isModified and starts true, so a new draft reports itself as modified.
     */
    private var audioEnabled = true
    private var mainEnabled = true

    override fun getProject(): Project = project

    override fun getDraftId(): String = project.projectId

    /**
     * Returns the live backing list, not a copy, as do the other three item getters.
     */
    override fun getVideoItems(): List<MediaItem> = audios

    override fun getAudioItems(): List<MediaItem> = doodles

    override fun getStickerItems(): List<MediaItem> = clips

    override fun getTextItems(): List<MediaItem> = records

    override fun isModified(): Boolean = audioEnabled

    override fun setModified(value: Boolean) {
        this.audioEnabled = value
    }

    override fun isLocked(): Boolean = mainEnabled

    override fun setLocked(value: Boolean) {
        this.mainEnabled = value
    }

    override fun getPageMode(): Appearance = trackState

    override fun setPageMode(value: Appearance) {
        this.trackState = value
    }

    override fun setVideoItems(items: List<MediaItem>) {
        audios.clear()
        audios.addAll(items)
    }

    /**
     * Empties only the clips list, and runs no duration refresh.
     */
    override fun clearItems() {
        clips.clear()
    }

    override fun setAudioItems(items: List<MediaItem>) {
        doodles.clear()
        doodles.addAll(items)
    }

    /**
     * 移除并返回指定索引的 [MediaItem]，索引越界时返回 null。
     */
    override fun getMediaItem(index: Int): MediaItem? {
        if (index < 0 || index >= clips.size) return null
        return clips.removeAt(index).also { refreshItemPositions() }
    }

    override fun setStickerItems(items: List<MediaItem>) {
        // Appends to the existing clips rather than replacing them.
        clips.addAll(items)
        refreshItemPositions()
    }

    override fun refresh() {
        audios.clear()
    }

    override fun moveItem(from: Int, to: Int) {
        if (from < 0 || from >= clips.size || to < 0 || to >= clips.size) return
        if (from == to) return

        // For [A, B, C], moveItem(0, 2) removes A to get [B, C], then inserts it at 2, giving [B,
        // C, A].
        val item = clips.removeAt(from)
        clips.add(to, item)
        refreshItemPositions()
    }

    override fun addMediaItem(item: MediaItem, index: Int) {
        // Clamped, not rejected: with 3 clips, -2 inserts at the front and 10 appends at index 3.
        val position = index.coerceIn(0, clips.size)
        clips.add(position, item)
        refreshItemPositions()
    }

    override fun replaceMediaItem(index: Int, item: MediaItem): Boolean {
        if (index < 0 || index >= clips.size) {
            return false
        }

        // Overwrites in place, so the clip count is unchanged.
        clips[index] = item
        refreshItemPositions()
        return true
    }

    /**
     * Omitting records clears the existing ones, since that parameter defaults to an empty list.
     */
    fun replaceAll(
        clips: List<MediaItem>,
        audios: List<MediaItem>,
        doodles: List<MediaItem>,
        records: List<MediaItem> = emptyList()
    ) {
        this.clips.clear()
        this.clips.addAll(clips)
        this.audios.clear()
        this.audios.addAll(audios)
        this.records.clear()
        this.records.addAll(records)
        this.doodles.clear()
        this.doodles.addAll(doodles)
    }

    private fun refreshItemPositions() {
        // Durations are re-applied by index only when the theme gives durations, and every
        // clip is reindexed after each change.
        if (!ThemeDurationManager.supportsTheme()) return
        clips.forEachIndexed { index, item ->
            ThemeDurationManager.applyDuration(item, index)
        }
    }

    companion object {
        fun createEmpty(): ProjectDraft {
            val project = Project().apply {
                // The prefix memory- plus a random UUID gives each empty draft its own id.
                setNewProjectId("memory-${UUID.randomUUID()}")
            }
            return ProjectDraft(project)
        }
    }
}
