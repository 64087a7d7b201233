/*
 * Turns a picked media entry plus clip bounds into a CutMusicItem. trimInScope launches on the
 * owner's lifecycle scope. trimMediaInternal checks the file on the IO dispatcher and rejects
 * entries whose size-to-duration ratio is under 60, showing a toast. cutMusicItemInternal then
 * builds the item on the main dispatcher, records the original path and calls onTrimSuccess.
 */
package com.prisario.videoeditor.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.util2.FileUtils
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.entity.MediaEntity
import photo.music.video.maker.slideshow.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastUtils

object MusicCutHelper {

    /**
     * 内部方法：截取媒体文件实现
     */
    private suspend fun trimMediaInternal(
        activity: BaseActivity,
        mediaItem: MediaEntity,
        savedDuration: Long,
        startClipper: Int,
        endClipper: Int,
        onTrimSuccess: (CutMusicItem?) -> Unit
    ) {
        // 检查文件有效性（IO线程）
        val isValid = withContext(Dispatchers.IO) {
            // The check uses path, while the built item later uses originPath.
            FileUtils.isFileValid(mediaItem.path)
        }
        if (!isValid) {
            activity.runOnUiThread { showNoAudioError(activity) }
            return
        }

        // 计算媒体质量参数
        val quality = if (mediaItem.duration > 0L) {
            // The denominator is computed in Long integer arithmetic, so it truncates before the
            // float division. For example, duration 120000 gives 120000*1024/60000 = 2048, and a
            // size of 204800 then yields exactly 100.
            java.lang.Float.valueOf(mediaItem.size) / (mediaItem.duration * 1024 / 60000)
        } else {
            -1.0f
        }
        // A non-positive duration gives -1, so such entries are always rejected here.
        if (quality < 60.0f) {
            activity.runOnUiThread { showAudioError(activity) }
            return
        }

        // 回调到主线程
        withContext(Dispatchers.Main) {
            cutMusicItemInternal(mediaItem, savedDuration, startClipper, endClipper, onTrimSuccess)
        }
    }

    /**
     * 显示无音频错误提示
     */
    private fun showNoAudioError(activity: BaseActivity) {
        ToastUtils.show(activity, activity.getString(R.string.no_audio))
    }

    /**
     * 显示音频错误提示
     */
    private fun showAudioError(activity: BaseActivity) {
        ToastUtils.show(activity, activity.getString(R.string.audio_error))
    }

    /**
     * 内部方法：直接处理CutMusicItem对象
     */
    private suspend fun cutMusicItemInternal(
        mediaItem: MediaEntity,
        savedDuration: Long,
        startClipper: Int,
        endClipper: Int,
        onTrimSuccess: (CutMusicItem?) -> Unit
    ) {
        // 创建并初始化音乐项
        val musicItem = CutMusicItem().apply {
            originPath = mediaItem.originPath
            title = mediaItem.title
            duration = savedDuration
            type = mediaItem.type
            originDuration = mediaItem.originDuration
            size = java.lang.Long.valueOf(mediaItem.size)
            volume = 100f

            // 计算裁剪范围
            val isFullClip = startClipper == 0 && mediaItem.originDuration > 0 &&
                    endClipper >= mediaItem.originDuration

            if (isFullClip) {
                cutStart = 0
                cutEnd = 0
            } else {
                cutStart = startClipper.toLong()
                cutEnd = endClipper.toLong()
            }
            path = mediaItem.originPath
        }

        // 保存裁剪记录
        DataStoreUtil.saveCutMusic(mediaItem.originPath)
        // 回调（主线程）
        onTrimSuccess(musicItem)

    }

    /**
     * 提供便捷方法在协程作用域中调用
     */
    fun trimInScope(
        activity: BaseActivity,
        lifecycleOwner: LifecycleOwner,
        mediaItem: MediaEntity,
        startClipper: Int,
        endClipper: Int,
        onTrimSuccess: (CutMusicItem?) -> Unit
    ) {
        lifecycleOwner.lifecycleScope.launch {
            trimMediaInternal(
                activity,
                mediaItem,
                (endClipper - startClipper).toLong(),
                startClipper,
                endClipper,
                onTrimSuccess
            )
        }
    }
}
