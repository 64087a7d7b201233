/*
 * Converts doodle items to DoodleInfo through MediaItemConverter, always passing 0 and 0 as its
 * two extra arguments.
 */
package com.prisario.mediasdk.view

import com.prisario.mediasdk.module.entity.DoodleItem
import com.example.libvideoglsdk.entity.DoodleInfo
import app.export.audio.MediaItemConverter

internal suspend fun buildDoodleInfos(items: List<DoodleItem>): List<DoodleInfo> =
    MediaItemConverter.buildDoodleInfos(items, 0, 0)
