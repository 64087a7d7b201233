package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.MediaEntity

/**
 * Adds the entity to the draft with the activity's lastClipCount and returns addClipEntity's
 * result.
 */
internal suspend fun updateClipEntityAction(activity: SelectClipActivity, entity: MediaEntity) =
    activity.draftViewModel.run {
        addClipEntity(entity, activity.lastClipCount)
    }
