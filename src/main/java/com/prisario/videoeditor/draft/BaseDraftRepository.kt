/*
 * Saves an editor draft to the DAO-backed database and restores it as a ProjectDraft. saveDraft
 * turns the source's items into data rows through MediaItemConverter and writes some per-project
 * values through DraftSettings. It then resolves a cover path, and inside one transaction deletes
 * the stored project and inserts it again with every row. loadDraft reads the project and media
 * rows back, splits the audio by its record flag and applies the values from DraftSettings. The
 * coverPaths map is shared by the cover logic and loadDraft, and subclasses supply loadDoodles and
 * may override the other hooks.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.BGInfo
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.DaoSession
import com.prisario.videoeditor.entity.Project
import com.prisario.videoeditor.entity.localRepository.AudioMediaItemData
import com.prisario.videoeditor.entity.localRepository.DoodleItemData
import com.prisario.videoeditor.entity.localRepository.DurationIntervalData
import com.prisario.videoeditor.entity.localRepository.MediaItemData
import com.prisario.videoeditor.entity.localRepository.MediaItemDataDao
import com.prisario.videoeditor.entity.localRepository.MediaMatrixData
import com.prisario.videoeditor.utils.ProjectNames
import com.prisario.videoeditor.utils.ProjectRepository
import app.util2.FileUtils
import app.util2.Logger
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 工程草稿仓库实现。
 * <p>
 * 封装了 [DraftSource] 与底层数据库/文件系统之间的转换细节，
 * 为编辑器提供持久化能力，并支持通过覆盖钩子方法定制业务行为。
 * </p>
 */
internal abstract class BaseDraftRepository (
) : DraftRepository {

    private companion object

    /**
     * Maps a draft id to the path of the first clip that the current cover came from, so a later
     * save can reuse the cover instead of copying it again; it lives only in memory.
     */
    private val coverPaths = HashMap<String, String>()

    private fun getDaoSession(): DaoSession = MyApplication.getInstance().getDaoSession()

    /**
     * Builds an unsaved Project with the given id, the current time and a generated name; used
     * when no stored row exists and by createDraft.
     */
    private fun projectOf(projectId: String): Project {
        return Project().apply {
            setNewProjectId(projectId)
            createTime = Date()
            projectName = ProjectNames.newProjectName()
        }
    }

    /**
     * Picks the cover: with no items, the project's current cover; with an unchanged first clip
     * and an existing cover file, that file; with an image first clip, a fresh copy; otherwise the
     * clip's own path from getClipPath.
     */
    private fun resolveCoverPath(source: DraftSource): String? {
        val firstPage = source.getStickerItems().firstOrNull() ?: return source.getProject().coverPath
        val draftId = source.getDraftId()
        val existingCover = source.getProject().coverPath
        // After loadDraft the map holds the stored cover path itself, so this matches there only
        // when that cover is the first clip's own path, as in the non-image case.
        if (coverPaths[draftId] == firstPage.path && existingCover != null && existingCover.isNotEmpty() && FileUtils.exists(existingCover)) {
            return existingCover
        }
        if (firstPage.isImage) {
            // Only covers whose path starts with this prefix are deleted before a new copy is
            // made.
            if (existingCover != null && existingCover.isNotEmpty() && existingCover.startsWith("draft_cover_")) {
                File(existingCover).delete()
            }
            val newCover = ProjectNames.draftCoverPath(draftId)
            return try {
                // A null from draftCoverPath fails the !! and lands in the catch like a failed
                // copy, which falls back to the old cover and leaves the map unchanged.
                copyCoverImage(firstPage, newCover!!)
                coverPaths[draftId] = firstPage.path
                newCover
            } catch (e: Exception) {
                Logger.log()
                existingCover
            }
        }
        // A non-image first clip is used as its own cover, and no file is copied.
        coverPaths[draftId] = firstPage.path
        return getClipPath(firstPage)
    }

    override suspend fun saveDraft(source: DraftSource) {
        withContext(Dispatchers.IO) {
            // With no items nothing is written, so any stored version of this draft stays as it
            // was.
            if (source.getStickerItems().isEmpty()) {
                Logger.log()
                return@withContext
            }
            val projectId = source.getDraftId()
            val project = source.getProject()
            val daoSession = getDaoSession()

            val mediaItems = ArrayList<MediaItemData>(source.getStickerItems().size)
            // Sum of getClipDuration over all items; clips of 3000 and 5000 give 8000, stored as
            // the project duration.
            var totalDuration = 0L
            val durations = ArrayList<DurationIntervalData>()
            val matrices = ArrayList<MediaMatrixData>()

            // Each item gives one MediaItemData, plus matrix and duration rows only when the
            // converter returns them; these rows are tied to the item by its mediaId and the
            // project id.
            source.getStickerItems().forEach { item ->
                val mediaItemData = MediaItemConverter.toMediaItemData(item)
                totalDuration += getClipDuration(item)
                mediaItems.add(mediaItemData)
                MediaItemConverter.toMediaMatrixData(item, mediaItemData.mediaId, projectId)?.let { data ->
                    matrices.add(data)
                }
                MediaItemConverter.toDurationIntervalData(item, mediaItemData.mediaId, projectId)?.let { data ->
                    durations.add(data)
                }
            }

            val doodles = ArrayList<DoodleItemData>(source.getAudioItems().size)
            // Each converted entry yields a pair: the doodle row and its duration row, which joins
            // the shared durations list.
            source.getAudioItems().forEach { item ->
                MediaItemConverter.toDoodleItemData(item as DoodleItem, projectId)?.let { (doodle, duration) ->
                    doodles.add(doodle)
                    durations.add(duration)
                }
            }

            // Both lists go into one audios list; the record flag set below is the only way
            // loadDraft splits them again, false into the audio list and true into the record
            // list.
            val audios = ArrayList<AudioMediaItemData>(source.getVideoItems().size + source.getTextItems().size)
            source.getVideoItems().forEach { item ->
                MediaItemConverter.toAudioMediaItemData(item as AudioMediaItem, projectId)?.let { (audio, duration) ->
                    audio.setRecord(false)
                    audios.add(audio)
                    durations.add(duration)
                }
            }
            source.getTextItems().forEach { item ->
                MediaItemConverter.toAudioMediaItemData(item as AudioMediaItem, projectId)?.let { (audio, duration) ->
                    audio.setRecord(true)
                    audios.add(audio)
                    durations.add(duration)
                }
            }

            // These settings are written outside the database transaction, so they persist even if
            // the transaction later fails.
            DraftSettings.saveCropRects(projectId, source.getStickerItems())
            DraftSettings.saveFlagValue(projectId, source.isModified())
            DraftSettings.saveBooleanValue(projectId, source.isLocked())
            // Resolved before the transaction because it may copy or delete cover files.
            val coverPath = resolveCoverPath(source)
            // Hook that runs before anything is written to the database.
            saveMatrixData(projectId)

            // Deleting and reinserting in one transaction replaces the old rows as a unit; a
            // failed delete is only logged, and the inserts still run.
            daoSession.runInTx {
                runCatching { ProjectRepository.deleteProject(project) }.onFailure { Logger.log() }
                persistDraft(project, coverPath, totalDuration, source, doodles, audios, daoSession, mediaItems, matrices, durations)
            }
            // Hook that runs after the transaction and receives the same audio rows that were
            // inserted.
            saveAudioList(projectId, audios)
            Logger.log()
        }
    }

    /**
     * Copies the appearance settings from the page mode onto the project, attaches the doodle and
     * audio lists, then inserts the project row and each row list in order.
     */
    private fun persistDraft(
        project: Project,
        coverPath: String?,
        totalDuration: Long,
        source: DraftSource,
        doodles: java.util.ArrayList<DoodleItemData>,
        audios: java.util.ArrayList<AudioMediaItemData>,
        daoSession: DaoSession,
        mediaItems: java.util.ArrayList<MediaItemData>,
        matrices: java.util.ArrayList<MediaMatrixData>,
        durations: java.util.ArrayList<DurationIntervalData>
    ) {
        project.coverPath = coverPath
        project.duration = totalDuration
        project.updateTime = Date()
        project.themeEnum = source.getPageMode().theme
        project.globalParticles = source.getPageMode().particles
        project.innerBorder = source.getPageMode().innerBorder
        project.transitionSeries = source.getPageMode().transitionSeries

        project.doodleList = doodles
        project.audioList = audios

        daoSession.projectDao.insert(project)

        mediaItems.forEach { daoSession.mediaItemDataDao.insert(it) }
        matrices.forEach { daoSession.mediaMatrixDataDao.insert(it) }
        doodles.forEach { daoSession.doodleItemDataDao.insert(it) }
        audios.forEach { daoSession.audioMediaItemDataDao.insert(it) }
        durations.forEach { daoSession.durationIntervalDataDao.insert(it) }
    }

    /**
     * If no project row exists, a fresh project is used, but media rows are still queried by the
     * id; doodles and audio come only from a stored row.
     */
    override suspend fun loadDraft(projectId: String): ProjectDraft? = withContext(Dispatchers.IO) {
        val daoSession = getDaoSession()
        val storedProject = daoSession.projectDao.load(projectId)
        val loadedProject = storedProject ?: projectOf(projectId)
        // Older rows may have no theme, so it defaults to NONE before the snapshot lookup below.
        if (loadedProject.themeEnum == null) {
            loadedProject.themeEnum = ThemeEnum.NONE
        }
        val mediaData = daoSession.mediaItemDataDao.queryBuilder()
            .where(MediaItemDataDao.Properties.ProjectId.eq(projectId))
            .list()

        val pages = ArrayList<MediaItem>(mediaData.size)
        mediaData.forEach { data -> pages.add(MediaItemConverter.toMediaItem(data)) }

        // Loading the doodles is left to the subclass, which gets the stored records.
        val stickers: List<DoodleItem> = if (storedProject == null) {
            emptyList()
        } else {
            loadDoodles(projectId, storedProject.doodleList ?: emptyList())
        }

        val allAudios = ArrayList<AudioMediaItem>()
        if (storedProject != null) {
            val audioData = storedProject.audioList ?: emptyList<AudioMediaItemData>()
            audioData.forEach { data ->
                allAudios.add(MediaItemConverter.toAudioMediaItem(data))
            }
        }
        val audioList = arrayListOf<AudioMediaItem>()
        allAudios.forEach {
            if (!it.record) {
                audioList.add(it)
            }
        }
        val recordList = arrayListOf<AudioMediaItem>()
        allAudios.forEach {
            if (it.record) {
                recordList.add(it)
            }
        }
        val recordVolume = DraftSettings.loadRecordVolume(projectId)
        // A stored volume of 0f counts as unset, so the record items keep their own volume; a
        // value of 0.6 would set each record item to 0.6.
        if (recordVolume != 0f) {
            recordList.forEach {
                it.setVolume(recordVolume)
            }
        }
        val themeEnum = loadedProject.themeEnum ?: ThemeEnum.NONE
        val themeTab = loadedProject.themeTab
        // The snapshot supplies the ratio, zoom, blur and background index; its randomMusic and
        // autoFill values become the draft's locked and modified flags.
        val themeSettings = DraftSettings.loadSnapshot(projectId, themeEnum, themeTab)
        DraftSettings.restoreCropRects(projectId, pages)
        // The duration is applied to the pages only when the hook returns an index.
        loadTrackIndex(projectId)?.let { index ->
            DraftSettings.applyPagDuration(pages, index)
        }

        // Seeds the cover map with the stored cover path so the next save can compare against it.
        loadedProject.coverPath?.let { coverPaths[projectId] = it }
        Logger.log()

        val draft = ProjectDraft(loadedProject)
        draft.replaceAll(pages, audioList, stickers, recordList)
        draft.setLocked(themeSettings.randomMusic)
        draft.setModified(themeSettings.autoFill)
        // Any null appearance field on the project falls back to a default: the default transition
        // group, no particles, or the default border.
        draft.setPageMode(Appearance(
            themeSettings.ratio,
            loadedProject.themeEnum ?: ThemeEnum.NONE,
            loadedProject.transitionSeries ?: TransitionGroup.DEFAULT,
            loadedProject.globalParticles ?: GlobalParticles.NONE,
            loadedProject.innerBorder ?: InnerBorder.defaultBorder(),
            BGInfo().apply {
                zoomScale = themeSettings.zoomScale
                imageScaleMode = themeSettings.imageScaleMode
            },
            themeSettings.zoomScale,
            themeSettings.blurBackground,
            themeSettings.backgroundColorIndex,
        ))
        draft
    }

    /**
     * 从持久层加载特效贴图列表，由子类实现。
     */
    protected abstract suspend fun loadDoodles(projectId: String, records: List<DoodleItemData>): List<DoodleItem>

    /**
     * 为指定 id 创建新的空白草稿（不读取数据库）。
     */
    override suspend fun createDraft(projectId: String): ProjectDraft = withContext(Dispatchers.IO) {
        // No database read here; only the ratio and the locked flag come from the settings, and
        // the draft always starts as modified.
        val project = projectOf(projectId)
        val themeSettings = DraftSettings.loadSnapshot(projectId, ThemeEnum.NONE)
        Logger.log()
        val draft = ProjectDraft(project)
        draft.setLocked(themeSettings.randomMusic)
        draft.setModified(true)
        draft.setPageMode(Appearance.default.copy(ratio = themeSettings.ratio))
        draft
    }

    /**
     * 数据写入数据库后调用，传入已保存的音频列表（默认空实现）。
     */
    protected open suspend fun saveAudioList(projectId: String, audios: List<AudioMediaItemData>) { }

    /**
     * 工程写入数据库之前调用（默认空实现）。
     */
    protected open suspend fun saveMatrixData(projectId: String) {

    }

    /**
     * 读取时间轴节点索引，默认调用 [DraftSettings.loadPagDuration]。
     */
    protected open suspend fun loadTrackIndex(projectId: String): Int? {
        // Null means no index is stored, and loadDraft then skips applying the duration.
        return DraftSettings.loadPagDuration(projectId)
    }

    /**
     * 返回素材持续时长，默认使用 [MediaItem.getTempDuration]。
     */
    protected open fun getClipDuration(clip: MediaItem): Long = clip.tempDuration

    /**
     * 返回素材文件路径，默认使用 [MediaItem.getPath]。
     */
    protected open fun getClipPath(clip: MediaItem): String = clip.path

    /**
     * 拷贝封面图片，默认复制原图到目标路径。
     */
    @Throws(IOException::class)
    protected open fun copyCoverImage(source: MediaItem, destPath: String) {
        // Any exception thrown here propagates to resolveCoverPath, which catches it and keeps the
        // previous cover.
        FileUtils.copy(source.path, destPath, false)
    }
}
