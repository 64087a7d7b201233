/*
 * Deletes a project and all data stored for it. cleanProject returns at once on a null project;
 * otherwise it launches deleteProject on the IO dispatcher. deleteProject removes the repository
 * record and the project directory, deletes each saved bitmap doodle file, and then clears
 * per-project preference entries keyed by a fixed name plus the id. The doodle list must be read
 * first, because a later step overwrites it with an empty list.
 */
package com.prisario.videoeditor.utils

import collections.ListUtil
import app.imagecache.MediaPathHelper
import com.prisario.videoeditor.entity.BitmapStickerItemInfo
import com.prisario.videoeditor.entity.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.io.File

object ProjectCleaner {

    @JvmStatic
    fun cleanProject(scope: CoroutineScope,project: Project?) {
        project ?: return
        // The launch is not awaited, so the caller gets no signal when deletion finishes or fails.
        scope.launch(Dispatchers.IO){
            deleteProject(project)
        }
    }

    suspend fun deleteProject(project: Project) {
        val projectId = project.getProjectId()
        // Remove the project record, its folder and the files of its bitmap doodles
        ProjectRepository.deleteProject(project)
        FileUtil.deleteFile(File(MediaPathHelper.getProjectDir(projectId)))
        val list = SharedPreferencesUtil.getList("save_local_bitmap_doodle$projectId", BitmapStickerItemInfo::class.java)
        if (!ListUtil.isEmpty(list)) {
            // Entries that are null or have no path are skipped.
            for (info in list) {
                if (info != null) {
                    val path = (info as BitmapStickerItemInfo).getPath()
                    if (path != null) {
                        FileUtil.deleteFile(path)
                    }
                }
            }
        }
        // Clear the project's stored settings in parallel
        coroutineScope {
            // coroutineScope waits for all nine writes, so deleteProject returns only after each
            // finishes; if one fails, the rest are cancelled.
            launch {
                SharedPreferencesUtil.putListSuspend("save_local_bitmap_doodle$projectId", ArrayList<BitmapStickerItemInfo>())
            }
            launch {
                SharedPreferencesUtil.putListSuspend("save_local_crop_rect$projectId", null)
            }
            launch {
                SharedPreferencesUtil.putObjectSuspend("edit_background$projectId", null)
            }
            launch {
                SharedPreferencesUtil.removeKeySuspend("key_random_music$projectId")
            }
            launch {
                SharedPreferencesUtil.removeKeySuspend("key_auto_fill$projectId")
            }
            launch {
                SharedPreferencesUtil.removeKeyOnlySuspend("${projectId}key_pag_duration")
            }
            launch {
                SharedPreferencesUtil.putListSuspend("save_local_text_doodle$projectId", null)
            }
            launch {
                val store = SharedPreferencesUtil.tertiaryStore
                // This entry is keyed by the bare id, so the !! throws if the id is null.
                SharedPreferencesUtil.putListToStoreSuspend(store, projectId!!, null)
            }
            launch {
                SharedPreferencesUtil.clearKeySuspend("${projectId}key_video_volume");
            }
        }
    }
}
