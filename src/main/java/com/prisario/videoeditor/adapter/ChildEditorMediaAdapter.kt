/*
 * Shows the editor's clip strip as a diffed list, where each row has a thumbnail, an image or
 * video icon, a formatted duration and a selection overlay. DIFF matches rows by index. When only
 * isSelected differs, it emits a "selection" payload so the partial bind flips just the overlay
 * and does not reload the thumbnail. Holders forward clicks and drag events to the single
 * ItemEventListener set through setItemEventListener. Drag start fades the row and drag end
 * restores it.
 */
package com.prisario.videoeditor.adapter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.prisario.videoeditor.draft.ClipStripItemUi as ClipStripItem
import com.prisario.videoeditor.utils.TimeFormatter
import com.prisario.videoeditor.utils.isActivityDestroyed
import com.prisario.videoeditor.view.recyclerview.ItemDragListener
import java.util.concurrent.TimeUnit
import photo.music.video.maker.slideshow.R
import app.util.ListUtils

class ChildEditorMediaAdapter(
    private val context: Context,
    list: MutableList<ClipStripItem>?
) : ListAdapter<ClipStripItem, ChildEditorMediaAdapter.MyViewHolder>(DIFF) {
    private var listener: ItemEventListener? = null

    init {
        // A null or empty list submits nothing, leaving the adapter with zero rows.
        if (!list.isNullOrEmpty()) submitList(ListUtils.toMutableList(list))
    }

    private fun bindItem(holder: MyViewHolder, item: ClipStripItem) {
        // A destroyed host leaves the row unbound, so Glide is never started against it.
        if (context.isActivityDestroyed()) return

        if (item.isImage) {
            holder.typeIcon.setBackgroundResource(R.drawable.vector_image)
            holder.durationText.text = TimeFormatter.formatTime(item.durationMs, "mm:ss.S")
        } else {
            holder.typeIcon.setBackgroundResource(R.drawable.vector_video)
            val duration = item.durationMs
            // Video durations under 100 ms are shown as 100 ms, so a 40 ms clip reads as 100 ms in
            // mm:ss.S. Beyond one hour the hour-aware format is used, because mm:ss cannot show
            // hours.
            holder.durationText.text = if (duration < 100) {
                TimeFormatter.formatTime(100, "mm:ss.S")
            } else if (duration > TimeUnit.HOURS.toMillis(1)) {
                TimeFormatter.formatWithHours(duration)
            } else {
                TimeFormatter.formatTime(duration, "mm:ss.S")
            }
        }
        // Thumbnails skip the disk cache and are decoded at 400 by 400.
        Glide.with(context)
            .load(item.thumbPath)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .override(400, 400)
            .into(holder.thumbnail)

        holder.setSelectVisible(item.isSelected)
        // The listener is set again on every full bind, but the position is read at click time, so
        // a moved row reports its current index.
        holder.itemView.setOnClickListener { v: View ->
            onItemClick(
                holder,
                this@ChildEditorMediaAdapter,
                v
            )
        }
    }

    private fun onItemClick(holder: MyViewHolder, adapter: ChildEditorMediaAdapter, v: View) {
        val position = holder.bindingAdapterPosition
        // -1 means the holder is no longer bound to a position, so the click is dropped.
        if (position == -1) return

        val itemListener: ItemEventListener? = adapter.listener
        itemListener?.onItemClick(v, position)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = getItem(position)
        bindItem(holder, item)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int, payloads: List<Any>) {
        // Only a batch made up entirely of "selection" payloads is handled here. The first payload
        // of any other kind sends the whole batch to super, which falls back to the full bind.
        if (payloads.isNotEmpty()) {
            for (payload: Any in payloads) {
                if (payload == "selection") continue
                // 其他 payload 类型交给 super 处理
                super.onBindViewHolder(holder, position, payloads)
                return
            }
            // 只响应选择状态变化
            holder.setSelectVisible(getItem(position).isSelected)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(context)
        val itemView = inflater.inflate(R.layout.item_child_edit, parent, false)
        return MyViewHolder(itemView)
    }

    /**
     * Passing null clears the list.
     */
    fun setItems(list: MutableList<ClipStripItem>?) {
        val copied = if (list != null) ListUtils.toMutableList(list) else null
        submitList(copied ?: ListUtils.emptyList())
    }

    fun setItemEventListener(listener: ItemEventListener?) {
        this.listener = listener
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        ItemDragListener {
        val thumbnail: ImageView
        private val selectLayout: FrameLayout
        val typeIcon: AppCompatImageView
        val durationText: TextView


        init {
            this.thumbnail = itemView.findViewById(R.id.image_select)
            this.selectLayout = itemView.findViewById(R.id.rl_media_select)
            this.typeIcon = itemView.findViewById(R.id.image_type)
            this.durationText = itemView.findViewById(R.id.text_duration)
        }

        fun setSelectVisible(selectVisible: Boolean) {
            this.selectLayout.visibility = if (selectVisible) View.VISIBLE else View.INVISIBLE
        }

        /**
         * Restores the full opacity lowered during the drag and reports to the listener whether
         * the drag hit a limit.
         */
        override fun onDragEnd(isLimit: Boolean) {
            itemView.alpha = 1.0f
            listener?.onSelectionChanged(isLimit)
        }

        /**
         * Notifies the listener first, then blinks the row from opaque to clear and back over 500
         * ms. When the blink ends, the row stays at half opacity until onDragEnd.
         */
        override fun onDragStart() {
            listener?.onAnimationStart2()
            val animatorSet = AnimatorSet()
            val alphaAnimator: Animator =
                ObjectAnimator.ofFloat(itemView, "alpha", 1f, 0f, 1f)
            animatorSet.duration = 500
            animatorSet.interpolator = DecelerateInterpolator()
            animatorSet.play(alphaAnimator)
            animatorSet.addListener(object :
                Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    itemView.alpha = 0.5f
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
            animatorSet.start()
        }
    }

    interface ItemEventListener {
        fun onItemClick(view: View, position: Int)
        fun onAnimationStart2()
        fun onSelectionChanged(isLimit: Boolean)
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<ClipStripItem>() {
            override fun areItemsTheSame(
                oldItem: ClipStripItem,
                newItem: ClipStripItem
            ): Boolean {
                // Identity is the clip's index, so entries sharing an index are treated as the
                // same row.
                return oldItem.index == newItem.index
            }

            override fun areContentsTheSame(
                oldItem: ClipStripItem,
                newItem: ClipStripItem
            ): Boolean {
                return areContentsEqual(oldItem, newItem) && oldItem.isSelected == newItem.isSelected
            }

            override fun getChangePayload(
                oldItem: ClipStripItem,
                newItem: ClipStripItem
            ): Any? {
                // The payload is set only when the visible content matches and selection alone has
                // flipped. Any other change returns null, which leads to a full rebind.
                return if (areContentsEqual(oldItem, newItem) && oldItem.isSelected != newItem.isSelected) {
                    "selection"
                } else null
            }
        }

        /**
         * Visible content means the thumbnail path, the media kind and the duration; selection is
         * compared separately.
         */
        private fun areContentsEqual(oldItem: ClipStripItem, newItem: ClipStripItem): Boolean {
            return oldItem.thumbPath == newItem.thumbPath
                    && oldItem.isImage == newItem.isImage
                    && oldItem.durationMs == newItem.durationMs
        }
    }
}
