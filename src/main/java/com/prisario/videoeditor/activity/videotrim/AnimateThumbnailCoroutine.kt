/*
 * Suspending extension on the trim activity that checks whether a picked item can be hardware
 * decoded, flies a small thumbnail from the tapped spot to the clip counter, and then adds the
 * item to the draft. The list adapter is made non-interactive before the thumbnail view is
 * created. When the animation ends, its listener removes the flying view and refreshes the clip
 * list on the recycler's queue. onComplete runs only if both the decoder check and the draft
 * insert succeed.
 */
package com.prisario.videoeditor.activity.videotrim

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.PointF
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.util2.HardwareCodecChecker
import widget.DragImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.prisario.videoeditor.databinding.ActivityVideoTrimLayoutBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.MediaEntity
import evaluator.PointFEvaluator
import photo.music.video.maker.slideshow.R
import toast.ToastUtils

internal suspend fun VideoTrimActivity.animateThumbnail(
    entity: MediaEntity,
    dstLoc: IntArray,
    onComplete: Runnable?
) {
    // Items the hardware decoder cannot handle are rejected before any animation or draft change.
    val isVideo = entity.type == 2
    val unsupported = HardwareCodecChecker.shouldLimitResolutionAsync(
        isVideo, entity.path, entity.width, entity.height
    )
    if (unsupported) {
        ToastUtils.showToast(this, R.string.video_hw_decode_unsupported)
        return
    }
    adapter!!.isInteractive = false
    val recyclerViewLocation = IntArray(2)
    val addClipsViewLocation = IntArray(2)
    // Both positions are window coordinates. Subtracting the container's origin puts them in
    // rlContainer's own space, where the thumbnail is placed. For example, a drop x of 300 and a
    // container x of 20 give a view x of 280.
    binding.rlContainer.getLocationInWindow(recyclerViewLocation)
    binding.textNum.getLocationInWindow(addClipsViewLocation)
    dragView = DragImageView(this@animateThumbnail)
    dragView!!.scaleType = ImageView.ScaleType.FIT_XY
    // The view is 60 by 60 pixels. Glide decodes the image at 80 by 80, and FIT_XY stretches it to
    // fill the view.
    val layoutParams = RelativeLayout.LayoutParams(60, 60)
    dragView!!.layoutParams = layoutParams
    dragView!!.x = (dstLoc[0] - recyclerViewLocation[0]).toFloat()
    dragView!!.y = (dstLoc[1] - recyclerViewLocation[1]).toFloat()
    // With the disk cache off, the thumbnail is decoded from entity.path on each call.
    val requestBuilder = Glide.with(this@animateThumbnail)
        .load(entity.path)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .override(80, 80)
    requestBuilder.into(dragView!!)
    binding.rlContainer.addView(dragView)

    // The thumbnail flies along a curve from the drop point to the clip counter.
    val startF = PointF()
    val middleF = PointF()
    val endF = PointF()

    startF.x = (dstLoc[0] - recyclerViewLocation[0]).toFloat()
    startF.y = (dstLoc[1] - recyclerViewLocation[1]).toFloat()

    middleF.x = (addClipsViewLocation[0] - recyclerViewLocation[0]).toFloat()
    middleF.y = (addClipsViewLocation[1] - recyclerViewLocation[1]).toFloat()

    // endF is not a keyframe; it is handed to PointFEvaluator. It takes the counter's x and keeps
    // the start's y.
    endF.x = middleF.x
    endF.y = startF.y

    // ObjectAnimator finds the "mPointF" property on the view by name through a matching setter,
    // so DragImageView needs a setter that accepts a PointF.
    val valueAnimator = ObjectAnimator.ofObject(
        dragView,
        "mPointF",
        PointFEvaluator(endF),
        startF,
        middleF
    )

    valueAnimator.duration = 500
    valueAnimator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            // The view to remove is read back from the animator's target.
            val dragView1 = ((animation as ObjectAnimator).target as View)
            binding.rlContainer.removeView(dragView1)
            // Posting runs the refresh after this callback returns. With an empty adapter the
            // refresh is skipped, so the tip views keep their current visibility.
            binding.recycler.post {
                if (adapter!!.itemCount < 1) return@post
                binding.recycler.smoothScrollToPosition(adapter!!.itemCount - 1)
                binding.addClipTip.visibility = View.INVISIBLE
                binding.recycler.visibility = View.VISIBLE
                binding.dragTip.visibility = View.VISIBLE
                // Next stays disabled until at least one item is selected.
                binding.buttonNext.isEnabled = adapter!!.selectedItems.size > 0
                adapter!!.notifyDataSetChanged()
            }
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    })

    valueAnimator.start()
    // The draft insert happens only after awaitDragAnimation returns.
    awaitDragAnimation()

    // Adding the entity to the draft can still fail; treat that as unsupported too.
    val unsupportedByCapability =
        !DraftRepository.addEntity(entity)
    // A failed insert shows the same toast as the decoder check and skips onComplete.
    if (unsupportedByCapability) {
        ToastUtils.showToast(this, R.string.video_hw_decode_unsupported)
        return
    }
    onComplete?.run()
}
