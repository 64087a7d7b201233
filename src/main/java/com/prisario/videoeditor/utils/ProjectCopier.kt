/*
 * Duplicates an editing project: the Project is cloned and given a new id, fresh create and update
 * times, and a copy name, and its on-disk folder is copied to the new id. Its media, audio and
 * doodle rows are then cloned under the new id, each with its matrix or interval child row. Six
 * per-project preference entries are copied in parallel, and only after all of them finish is the
 * new Project row inserted and returned. launchCopy wraps the suspend copyProject, running it on
 * the IO dispatcher and passing the result, which is null on failure, to the callback on the main
 * thread.
 */
package com.prisario.videoeditor.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import app.util2.FileUtils
import app.util2.StringUtils
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.BitmapStickerItemInfo
import com.prisario.videoeditor.entity.Project
import com.prisario.videoeditor.entity.SpBgInfo
import com.prisario.videoeditor.entity.TextStickerItemInfo
import com.prisario.videoeditor.entity.localRepository.AudioMediaItemData
import com.prisario.videoeditor.entity.localRepository.AudioMediaItemDataDao
import com.prisario.videoeditor.entity.localRepository.DoodleItemData
import com.prisario.videoeditor.entity.localRepository.DoodleItemDataDao
import com.prisario.videoeditor.entity.localRepository.MediaItemData
import com.prisario.videoeditor.entity.localRepository.MediaItemDataDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date

/**
 * 工程复制工具类。
 */
object ProjectCopier {

    /**
     * 在 IO 线程执行工程复制，并在主线程通过 [callback] 回调结果。
     *
     * @param lifecycle 可选的生命周期，用于 coroutineScope 取消；传 null 使用 GlobalScope。
     */
    fun launchCopy(project: Project, lifecycle: Lifecycle?, callback: ((Project?) -> Unit)?) {
        // With a lifecycle, the copy is cancelled along with that lifecycle's scope; with
        // GlobalScope it is not tied to any caller.
        val scope = lifecycle?.coroutineScope ?: GlobalScope
        scope.launch(Dispatchers.IO) {
            val copiedProject = copyProject(project)
            withContext(Dispatchers.Main) {
                // The callback gets null when cloning or the folder copy failed, so callers must
                // handle both outcomes.
                callback?.invoke(copiedProject)
            }
        }
    }

    /**
     * 挂起版本：在当前协程中完成工程复制。
     */
    suspend fun copyProject(project: Project): Project? {
        val copyProject: Project

        try {
            // A clone failure returns null before any file, row or preference has been written.
            copyProject = project.clone() as Project
        } catch (exception: CloneNotSupportedException) {
            exception.printStackTrace()
            return null
        }

        // The new id must be set before the folder copy and every child insert, because all of
        // them key on copyProject.projectId.
        copyProject.randomProjectId()
        copyProject.updateTime = Date()
        copyProject.createTime = Date()
        copyProject.copyId = project.copyId
        // The copy keeps the source's copyId, and its name is derived from the source's name and
        // that copyId.
        copyProject.projectName = StoragePaths.copyName(project.projectName, project.copyId)

        try {
            val prefix = StoragePaths.prefix
            // A failed directory copy is logged and ends the copy before any row is created; a
            // draft without a folder of its own has no files to copy and is copied on.
            FileUtils.copyDirectory(prefix + project.projectId, prefix + copyProject.projectId, true)
        } catch (exception: Exception) {
            exception.printStackTrace()
            if (FileUtils.exists(StoragePaths.prefix + project.projectId)) return null
        }

        // Every occurrence of the old id in the path is replaced, case-sensitively, so the cover
        // points into the copied folder; for example, "/p/abc/cover.png" with old id "abc" and new
        // id "def" becomes "/p/def/cover.png".
        copyProject.coverPath =
            project.coverPath.replace(project.projectId, copyProject.projectId, false)

        val dataBase = MyApplication.getInstance().getDaoSession()

        // 媒体列表
        val mediaItemDataDao = dataBase.mediaItemDataDao
        val queryMedia = mediaItemDataDao.queryBuilder()
            .where(MediaItemDataDao.Properties.ProjectId.eq(project.projectId))
            .list()
        for (mediaItemData in queryMedia) {
            // The source row is attached to the session before its mediaMatrix relation is read,
            // so that the relation can resolve through this session.
            mediaItemData.__setDaoSession(dataBase)
            val clone = mediaItemData.clone()
            clone.__setDaoSession(dataBase)
            val tempMediaMatrixDataData = mediaItemData.mediaMatrix
            clone.projectId = copyProject.projectId
            clone.mediaId = MediaItemData.createMeidaId()
            // The clone is inserted under its fresh mediaId first; its matrix and interval copies
            // are then parented to that mediaId, so the source's child rows stay attached to the
            // source.
            mediaItemDataDao.insert(clone)
            if (null != tempMediaMatrixDataData) {
                val tempMatrix = tempMediaMatrixDataData.clone()
                tempMatrix.projectId = copyProject.projectId
                tempMatrix.parentid = clone.mediaId
                dataBase.mediaMatrixDataDao.insert(tempMatrix)
                clone.mediaMatrix = tempMatrix
            }
            // The interval is cloned and re-keyed to the new project and media ids before it is
            // inserted, rather than being shared with the source row.
            val tempVideoCutIntervalData = clone.videoCutInterval
            if (null != tempVideoCutIntervalData) {
                val tempInterval = tempVideoCutIntervalData.clone()
                tempInterval.projectId = copyProject.projectId
                tempInterval.parentId = clone.mediaId
                dataBase.durationIntervalDataDao.insert(tempInterval)
                clone.videoCutInterval = tempInterval
            }
        }

        // 音频列表
        val audioMediaItemDataDao = MyApplication.getInstance().getDaoSession().audioMediaItemDataDao
        val queryAudio = audioMediaItemDataDao.queryBuilder()
            .where(AudioMediaItemDataDao.Properties.ProjectId.eq(project.projectId))
            .list()
        for (audioMediaItemData in queryAudio) {
            audioMediaItemData.__setDaoSession(dataBase)
            // The interval is taken from the source row, and the clone gets a fresh audioId to
            // serve as its copy's parentId.
            val tempInterval = audioMediaItemData.durationInterval
            val clone = audioMediaItemData.clone()
            clone.__setDaoSession(dataBase)
            clone.audioId = AudioMediaItemData.audioIdCreate()
            clone.projectId = copyProject.projectId
            audioMediaItemDataDao.insert(clone)
            if (null != tempInterval) {
                val tempInterval1 = tempInterval.clone()
                tempInterval1.projectId = copyProject.projectId
                tempInterval1.parentId = clone.audioId
                MyApplication.getInstance().getDaoSession().durationIntervalDataDao.insert(tempInterval1)
                clone.durationInterval = tempInterval1
            }
        }

        // 涂鸦列表
        val db = MyApplication.getInstance().getDaoSession().doodleItemDataDao
        val queryDoodle = db.queryBuilder()
            .where(DoodleItemDataDao.Properties.ProjectId.eq(project.projectId))
            .list()
        for (doodleItemData in queryDoodle) {
            doodleItemData.__setDaoSession(dataBase)
            // Doodles follow the same pattern as audio: the source's interval is cloned and
            // re-parented to the new doodleId.
            val tempInterval = doodleItemData.getDurationInterval()
            val clone = doodleItemData.clone()
            clone.__setDaoSession(dataBase)
            clone.doodleId = DoodleItemData.doodleIdCreate()
            clone.projectId = copyProject.projectId
            db.insert(clone)
            if (null != tempInterval) {
                val tempInterval1 = tempInterval.clone()
                tempInterval1.projectId = copyProject.projectId
                tempInterval1.parentId = clone.doodleId
                MyApplication.getInstance().getDaoSession().durationIntervalDataDao.insert(tempInterval1)
                clone.durationInterval = tempInterval1
            }
        }

        // 关联 SP 数据并行复制
        coroutineScope {
            launch {
                val textList = SharedPreferencesUtil.getDataListSuspend(
                    SharedPreferencesUtil.tertiaryStore,
                    project.projectId,
                    TextStickerItemInfo::class.java
                )
                // The text list is written under the new id only when StringUtils.isEmpty reports
                // it as non-empty.
                if (!StringUtils.isEmpty(textList)) {
                    SharedPreferencesUtil.putListToStoreSuspend(
                        SharedPreferencesUtil.tertiaryStore,
                        copyProject.projectId,
                        textList
                    )
                }
            }
            launch {
                // This key puts the prefix before the id, while the duration and volume keys put
                // the id before the suffix; each key must match exactly what readers of these
                // preferences use.
                val doodleList = SharedPreferencesUtil.getList(
                    "save_local_bitmap_doodle" + project.projectId,
                    BitmapStickerItemInfo::class.java
                )
                if (!StringUtils.isEmpty(doodleList)) {
                    SharedPreferencesUtil.putListSuspend(
                        "save_local_bitmap_doodle" + copyProject.projectId,
                        doodleList
                    )
                }
            }
            launch {
                val ratio =
                    SharedPreferencesUtil.getIntSuspend("edit_ratio_select" + project.projectId)
                // A null result means no ratio is stored for the source, so nothing is written for
                // the copy.
                if (null != ratio) {
                    SharedPreferencesUtil.putIntSuspend(
                        "edit_ratio_select" + copyProject.projectId,
                        ratio
                    )
                }
            }
            launch {
                // Gson's fromJson returns null for a null or empty string, so a project with no
                // saved background writes nothing here.
                val spBgInfo = SharedPreferencesUtil.gson.fromJson(
                    SharedPreferencesUtil.getStringSuspend("edit_background" + project.projectId),
                    SpBgInfo::class.java
                )
                if (null != spBgInfo) {
                    SharedPreferencesUtil.putObjectSuspend(
                        "edit_background" + copyProject.projectId,
                        spBgInfo
                    )
                }
            }
            launch {
                val pagDuration =
                    SharedPreferencesUtil.getIntSuspend(project.projectId + "key_pag_duration")
                if (null != pagDuration) {
                    SharedPreferencesUtil.putIntSuspend(
                        copyProject.projectId + "key_pag_duration",
                        pagDuration
                    )
                }
            }
            launch {
                val videoVolume =
                    SharedPreferencesUtil.getFloatSuspend(project.projectId + "key_video_volume")
                if (null != videoVolume) {
                    SharedPreferencesUtil.putFloatSuspend(
                        copyProject.projectId + "key_video_volume",
                        videoVolume
                    )
                }
            }
        }

        // The project row is inserted last, so the copy is only stored as a project once its
        // files, media rows and preferences are in place.
        MyApplication.getInstance().getDaoSession().projectDao.insert(copyProject)
        return copyProject
    }
}
