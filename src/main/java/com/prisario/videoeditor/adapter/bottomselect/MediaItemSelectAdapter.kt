/*
 * Shows media items in a bottom selection strip, with a Glide thumbnail and, for videos, a
 * duration label. One selected index lives in the adapter and is read back through getLayoutResId.
 * Each holder compares its own item with the item at that index to decide whether it is checked. A
 * tap moves the selection, rebinds the old and new rows, informs the listener and moves the editor
 * preview to the same index.
 */
package com.prisario.videoeditor.adapter.bottomselect

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.utils.TimeFormatter
import photo.music.video.maker.slideshow.R

class MediaItemSelectAdapter(mActivity: BaseActivity) : BottomSelectAdapter<MediaItem, MediaItemSelectAdapter.MediaItemHolder>(mActivity, false) {

    interface MediaItemSelectListener {
        fun onItemSelected(mediaItem: MediaItem)
        fun onItemLongClick(mediaItem: MediaItem)
    }

    /**
     * Index into items of the selected entry; it starts at the first item and changes only through
     * setSelectedPosition.
     */
    private var selectedPosition: Int = 0

    var mediaItemSelectListener: MediaItemSelectListener? = null

    /**
     * Returns the selected index, not a layout resource, and every caller here uses it as that
     * index.
     */
    override fun getLayoutResId(): Int = selectedPosition

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaItemHolder {
        return MediaItemHolder(inflater.inflate(R.layout.item_bottom_select, parent, false))
    }

    fun setMediaItems(data: MutableList<MediaItem>) {
        items = data
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }

    inner class MediaItemHolder(itemView: View) : BottomSelectHolder<MediaItem>(itemView), View.OnClickListener {
        private val durationView: TextView = itemView.findViewById(R.id.duration)

        init {
            primaryImage.scaleType = ImageView.ScaleType.CENTER_CROP
            itemView.setOnLongClickListener {
                mediaItemSelectListener?.onItemLongClick(items[bindingAdapterPosition]!!)
                // Returning true consumes the long press so it is not also handled as a click.
                true
            }
        }

        override fun onBindData(item: MediaItem?) {
            item?.also {
                if (it.isVideo) {
                    durationView.visibility = View.VISIBLE
                    // A nonzero finalDuration is preferred over the raw duration, both in
                    // milliseconds.
                    val time = if (it.finalDuration != 0L) {
                        it.finalDuration
                    } else {
                        it.duration
                    }
                    // Durations under one second are shown as one second
                    if (time < 1000L) {
                        durationView.text = TimeFormatter.format(1000L, "mm:ss")
                    } else if (time > 3600000L) {
                        durationView.text = TimeFormatter.formatWithHours(time)
                    } else {
                        durationView.text = TimeFormatter.format(time, "mm:ss")
                    }
                } else {
                    durationView.visibility = View.GONE
                }
            }
        }

        override fun onClick(v: View) {
            // The old index is captured first so both the old and the new rows are notified and
            // re-read isChecked.
            val lastPos = getLayoutResId()
            setSelectedPosition(bindingAdapterPosition)
            notifyItemChanged(lastPos)
            notifyItemChanged(getLayoutResId())
            mediaItemSelectListener?.onItemSelected(items[getLayoutResId()]!!)
            (activity as EditorActivity).showPreview()
            (activity as EditorActivity).mediaPreview.selectIndex(getLayoutResId())
        }

        override fun getPrimaryImageId(): Int {
            return R.id.iv_icon
        }

        override fun getSecondaryImageId(): Int {
            return R.id.iv_select
        }

        override val isChecked: Boolean get() {
            // Guards against a selected index past the end, such as after setMediaItems supplies a
            // shorter list.
            if (getLayoutResId() < items.size)
                return items[getLayoutResId()]!!.equalId == data!!.equalId
            return false

        }

        override fun loadImage(imageView: ImageView) {
            imageView.setBackgroundDrawable(null)
            imageView.setTag(R.id.iv_icon, data!!.id)
            // Glide.with rejects a destroyed activity, so loading stops here.
            if (activity.isDestroyed) {
                return
            }
            // Images load from path, and videos use trimPath unless it is null.
            val path = if (data!!.isImage) data!!.path else data!!.trimPath ?: data!!.path
            Glide.with(activity).load(path).into(imageView)
        }
    }
}
