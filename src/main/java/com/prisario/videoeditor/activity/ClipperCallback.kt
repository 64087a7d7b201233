/*
 * Receives MediaClipper progress and outcome callbacks for one export and turns them into
 * DraftActivity changes, each moved onto the UI thread with runOnUiThread. Progress reaches the
 * export pop only when the pop observes Int values. Cancel and empty results show failure toasts.
 * Finish records the output file as a ProjectVideo and then opens the success screen.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import androidx.lifecycle.Observer
import com.prisario.mediasdk.module.mediacodec.MediaClipper
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.ProjectVideo
import com.prisario.videoeditor.utils.FileUtil
import com.prisario.videoeditor.utils.ProjectRepository
import photo.music.video.maker.slideshow.R
import toast.ToastUtils
import java.util.Date

class ClipperCallback(
    private val activity: DraftActivity,
    private val outputPath: String,
    private val name: String
) : MediaClipper.ProgressCallback {
    override fun onCancel() {
        activity.runOnUiThread {
            showMergeFail(activity)
        }
    }

    override fun onEmpty() {
        activity.runOnUiThread {
            showAudioMergeFail(activity)
        }
    }

    /**
     * Cache cleanup, the media scan and the database insert run on whatever thread the clipper
     * calls from, so the success screen opens only after the video is recorded.
     */
    override fun onFinish() {
        activity.clipper!!.clearCacheFiles()
        FileUtil.scanMediaFile(activity.getApplicationContext(), outputPath)
        FileUtil.notifyMediaAdded(activity, outputPath)
        val project = com.prisario.videoeditor.draft.DraftRepository.getCurrentDraft()?.getProject()

        val projectVideo = ProjectVideo().apply {
            // The duration is taken from the current draft's project, not measured from the output
            // file.
            duration = project!!.getDuration()
            createTime = Date()
            updateTime = Date()
            path = outputPath
            name = this@ClipperCallback.name

        }
        ProjectRepository.insertProjectVideo(projectVideo)
        activity.runOnUiThread {
            openExportSuccess(activity, outputPath)
        }
    }
    override fun progress(progress: Int) {
        activity.runOnUiThread {
            updateProgress(activity, progress)
        }
    }

    private fun showAudioMergeFail(activity: DraftActivity) {
        ToastUtils.show(activity, activity.getString(R.string.audio_murge_fail))
    }

    private fun showMergeFail(activity: DraftActivity) {
        activity.exporting = false
        activity.exportPop?.dismiss()
        ToastUtils.show(activity, activity.getString(R.string.murge_fail))
    }

    /**
     * This finishes the draft screen and clears MediaDataRepository before dismissing the pop, so
     * exportPop must still be set when this runs.
     */
    private fun openExportSuccess(activity: DraftActivity, path: String) {
        Intent(activity, ExportSuccessActivity::class.java).apply {
            putExtra("murge_path", path)
            activity.startActivity(this)
            activity.finish()
            MediaDataRepository.onDestory()
        }
        activity.exportPop!!.dismiss()
    }

    /**
     * When the pop does not implement Observer<Int>, the progress value is silently dropped.
     */
    private fun updateProgress(activity: DraftActivity, progress: Int) {
        (activity.exportPop as? Observer<Int>)?.onChanged(progress)
    }
}
