/*
 * Keeps the editor's session state in volatile singleton fields and drives the draft lifecycle
 * through DraftStore. loadProject opens a draft and treats a thrown error or an empty sticker list
 * as damaged: it closes the draft and clears the session. Otherwise, on the IO dispatcher, it adds
 * theme music, picks a slideshow for the theme if none is set, and loads theme durations.
 * closeDraft, releaseDraft and applyMediaList all clear the session fields, and waitUntilDone
 * suspends until DraftStore.state reaches Idle or Released.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.theme.manager.SlideshowEntityFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import app.util2.AdLogger

object DraftManager {
    @Volatile
    var isInitialized = false

    @Volatile
    var ready = false

    @Volatile
    var currentMedia: MediaEntity? = null

    @Volatile
    var slideshow: SlideshowEntity? = null

    @Volatile
    var audio: AudioMediaItem? = null

    @Volatile
    var dirty = false

    @Volatile
    var exporting = false

    /**
     * 打开工程草稿；读取失败或草稿内容为空时关闭草稿并返回损坏结果。
     */
    suspend fun loadProject(projectId: String): DraftRepository.LoadResult {
        // Any Throwable from opening goes the same way: the store is closed, the session fields
        // are cleared and Damaged is returned.
        val draft = try {
            DraftStore.openDraft(projectId)
        } catch (t: Throwable) {
            AdLogger.log()
            closeDraft()
            return DraftRepository.LoadResult.Damaged
        }
        // A draft that opens but has no sticker items counts as damaged, just like a failed open.
        if (draft.stickerItems.isEmpty()) {
            AdLogger.log()
            closeDraft()
            return DraftRepository.LoadResult.Damaged
        }
        withContext(Dispatchers.IO) {
            DraftRepository.addThemeMusic()
            // A slideshow set earlier is kept; a new one is looked up only when none is set and
            // the theme is not NONE.
            if (slideshow == null && draft.pageMode.theme != ThemeEnum.NONE) {
                slideshow =
                    SlideshowEntityFactory.instance.findEntityForTheme(draft.pageMode.theme)
            }
            ThemeDurationManager.loadTheme(
                draft.pageMode.theme,
                slideshow?.musicName ?: draft.pageMode.theme.music,
                slideshow
            )
        }
        return DraftRepository.LoadResult.Success(draft)
    }

    /** 挂起直到草稿处于空闲或已释放状态。 */
    suspend fun waitUntilDone() {
        DraftStore.state.first {
            it == DraftState.Idle || it is DraftState.Released
        }
    }

    suspend fun closeDraft() {
        DraftStore.close()
        reset()
    }

    suspend fun releaseDraft() {
        // Session fields are cleared before the store saves, which is the reverse of the order in
        // closeDraft.
        reset()
        DraftStore.saveCurrentDraft()
    }

    /**
     * Clears only the in-memory session and theme durations, and leaves DraftStore untouched.
     */
    private fun reset() {
        isInitialized = false
        dirty = false
        exporting = false
        ready = false
        currentMedia = null
        slideshow = null
        audio = null
        ThemeDurationManager.reset()
    }

    suspend fun applyMediaList(mediaList: MutableList<MediaEntity>) {
        reset()
        // Each media entity is converted with an empty string, its list index and the default
        // transition group, so list order sets the index.
        DraftStore.openMemoryDraft(mediaList.mapIndexed { i, e -> TransitionHelper.createMediaItem(e, "", i, TransitionGroup.DEFAULT) })
    }
}
