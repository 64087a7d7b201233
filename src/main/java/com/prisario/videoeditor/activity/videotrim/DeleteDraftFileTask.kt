/*
 * Deletes the current draft's directory when a draft project id is set but no saved project with
 * that id exists.
 */
package com.prisario.videoeditor.activity.videotrim

import app.imagecache.MediaPathHelper
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.utils.ProjectRepository

class DeleteDraftFileTask {
    suspend fun run() {
        val projectId = DraftRepository.projectId
        if (projectId != null && !ProjectRepository.isProjectExists(projectId)) {
            app.util2.FileUtils.delete(MediaPathHelper.draftDir + projectId)
        }
    }
}
