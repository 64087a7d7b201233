/*
 * Copies the trimmed file to path, registers it with the media scanner, then opens the
 * export-success screen with the cut path and trim interval as extras.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.FileUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 复制已剪裁的媒体文件到目标路径并扫描，然后启动导出成功页面。
 */
internal suspend fun cutMediaTask(
    entity: MediaEntity,
    path: String,
    activity: SelectSingleItemActivity
) {
    FileUtil.copyFile(entity.getTrimPath(), path)
    FileUtil.scanMediaFile(activity.applicationContext, path)
    // Copy and scan run on the caller's dispatcher; only starting the next screen and finishing
    // this one need the main thread.
    withContext(Dispatchers.Main) {
        val intent = Intent(activity, ExportSuccessActivity::class.java)
        intent.putExtra("is_cut", true)
        intent.putExtra("cut_path", path)
        intent.putExtra(
            "edit_clip_video_trim_duration",
            entity.getVideoCutInterval().interval
        )
        activity.startActivity(intent)
        activity.finish()
    }
}
