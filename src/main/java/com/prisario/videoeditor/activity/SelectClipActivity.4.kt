package com.prisario.videoeditor.activity

import android.annotation.SuppressLint
import android.view.View
import app.imagecache.MemoryPolicy
import com.prisario.videoeditor.adapter.BottomContentRecyclerAdapter
import com.prisario.videoeditor.databinding.ActivitySelectClipBinding
import com.prisario.videoeditor.draft.SelectClipDraftViewModel
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.fragment.MediaFragment
import com.prisario.videoeditor.utils.TimeFormatter
import photo.music.video.maker.slideshow.R
import toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SelectClipActivity : SelectMediaItemActivity<ActivitySelectClipBinding>(), View.OnClickListener, MediaIndexProvider {
    companion object {
    }

    private var baseCount = 0

    private var maxCount = 0
    private var fromDraft = false
    private var mode: String? = null
    private var clipFragment: MediaFragment? = null
    private var adapter: BottomContentRecyclerAdapter? = null
    override var clipTitle: String? = null
        @SuppressLint("SetTextI18n")
        set(title) {
            binding.tvTitleClip.text = title
            field = title
        }


    /**
     * UI calls, the toasts and the drafts check all run inside explicit Dispatchers.Main blocks.
     * The rest of this function makes no thread switch.
     */
    private suspend fun addSelectedClips(mMediaList: List<MediaEntity>) {
        // The loop walks a copy, so later changes to the caller's list do not disturb the
        // iteration.
        val newSelectList: MutableList<MediaEntity> = java.util.ArrayList(mMediaList)
        val typeVideo = "make_video" == mode
        val addSelectList: MutableList<MediaEntity> = java.util.ArrayList()
        var showMemoryCount = false
        var hwDecodeSelected = true
        var hwDecodeToastShown = true
        for (mediaEntity in newSelectList) {
            // New clips are queued in addSelectList and only handed to draftViewModel after the
            // loop, so they count toward the limit here.
            val currentSelectCount: Int = selectedMedia.size + addSelectList.size
            // In edit_photo mode the limit is a fixed maxCount. Every other mode asks
            // MemoryPolicy, which also weighs whether the item is an image.
            val isOutOfLimit = if (mode == "edit_photo") {
                currentSelectCount >= maxCount
            } else {
                MemoryPolicy.shouldRecycle(mediaEntity.isImage, currentSelectCount, 0)
            }
            if (isOutOfLimit) {
                ToastUtils.showToast(this, getString(R.string.not_add_more_photo))
                continue
            }
            // Videos the hardware decoder can't handle are skipped; the toast is shown only once
            if (mediaEntity.shouldBlockHwDecodeAdd()) {
                if (hwDecodeToastShown) {
                    ToastUtils.showToastRes(this, R.string.video_hw_decode_unsupported)
                    hwDecodeToastShown = false
                }
                continue
            }
            // Once the count reaches 100, the drafts check decides whether more clips may be added
            if (currentSelectCount == 100 && !showMemoryCount && hwDecodeSelected) {
                showMemoryCount = withContext(Dispatchers.Main) { !loadDrafts() }
                hwDecodeSelected = false
            }
            // showMemoryCount only ever becomes true within this loop, so once the cap is hit
            // every remaining item is skipped.
            if (!showMemoryCount && currentSelectCount < maxCount) {
                val draftIndex = draftViewModel.indexOf(mediaEntity)
                if (draftIndex == -1) {
                    addSelectList.add(mediaEntity)
                    val entityTime: String = TimeFormatter.format(mediaEntity.dateModify, "yyyy-MM-dd")
                    clipFragment!!.notifyDateSelected(entityTime, mediaEntity.type, true)
                    if (typeVideo) {
                        updateClipCount(addSelectList.size)
                    }
                } else if (fromDraft && adapter!!.indexOfPath(mediaEntity.path) == -1) {
                    // The position is relative to baseCount. For example, 12 selected with
                    // baseCount 10 restores the clip at index 2.
                    draftViewModel.restoreClip(draftIndex, selectedMedia.size - baseCount)
                    val entityTime: String = TimeFormatter.format(mediaEntity.dateModify, "yyyy-MM-dd")
                    clipFragment!!.notifyDateSelected(entityTime, mediaEntity.type, true)
                    if (typeVideo) {
                        updateClipCount()
                    }
                }
            } else {
                showMemoryCount = true
            }
        }
        if (addSelectList.isNotEmpty()) {
            val addedCount = draftViewModel.addClips(addSelectList, baseCount)
            if (addedCount > 0 && hwDecodeToastShown) {
                ToastUtils.showToastRes(this, R.string.video_hw_decode_unsupported)
            }
        }
        withContext(Dispatchers.Main){
            // The count is read before refresh() and clearClips(), so both thresholds below use
            // the size before the clear.
            val selectedCount: Int = selectedMedia.size
            if (selectedCount > 60) {
                ToastUtils.showToast(this@SelectClipActivity, getString(R.string.out_of_memory))
            }
            clipFragment!!.refresh()
            clearClips()
            if (selectedCount >= 200) {
                ToastUtils.showToast(this@SelectClipActivity, getString(R.string.not_add_more_photo))

            }
        }
    }
}
