package com.prisario.videoeditor.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Restarts the player of the video holder at the activity's current index in the preview's inner
 * RecyclerView. If no holder is bound and a layout is pending, it retries after the next layout
 * change; otherwise it does nothing.
 */
class PlayVideoRunnable(
    private val activity: PreviewPhotoActivity
) : Runnable {
    override fun run() {
        // The preview widget's first child is taken as the RecyclerView that holds the pages.
        val recyclerView = activity.binding.imageToPreview.getChildAt(0) as RecyclerView
        val holder = recyclerView.findViewHolderForAdapterPosition(activity.index)
        when {
            holder != null -> {
                if (holder is PreviewPhotoActivity.MediaViewHolder.VideoHolder) {
                    // Stop is called before start, and a holder without a player is skipped.
                    holder.player?.let {
                        it.stop()
                        it.start()
                    }
                }
            }
            // With no holder and layout still pending, it waits for the next layout pass instead
            // of giving up.
            !recyclerView.isLaidOut || recyclerView.isLayoutRequested -> {
                // 布局完成后重试
                val self = this
                recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // The listener removes itself first so it fires only once; a retry that
                        // still finds layout pending registers a new one.
                        view.removeOnLayoutChangeListener(this)
                        self.run()
                    }
                })
            }
            else -> Unit
        }
    }
}
