package com.prisario.videoeditor.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.databinding.ActivityPreviewPhotoBinding

class PlayVideoRunnable(
    private val activity: PreviewPhotoActivity
) : Runnable {
    override fun run() {
        val v = (activity.binding as ActivityPreviewPhotoBinding).imageToPreview.getChildAt(0) as RecyclerView
        val holder = v.findViewHolderForAdapterPosition(activity.index)
        // A found holder that is not a video holder leaves playback untouched.
        when {
            holder != null -> {
                if (holder is PreviewPhotoActivity.MediaViewHolder.VideoHolder) {
                    holder.player?.let {
                        it.stop()
                        it.start()
                    }
                }
            }
            // With no holder and layout still pending, this retries after the next layout pass.
            !v.isLaidOut || v.isLayoutRequested -> {
                // 布局完成后重试
                val self = this
                v.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View, i: Int, i1: Int, i2: Int, i3: Int, i4: Int, i5: Int, i6: Int, i7: Int
                    ) {
                        // The listener removes itself first, so each wait triggers exactly one
                        // retry.
                        view.removeOnLayoutChangeListener(this)
                        self.run()
                    }
                })
            }
            else -> Unit
        }
    }
}
