/*
 * Base RecyclerView adapter for a bottom selection strip whose rows each show a primary image and
 * a secondary check image. With hasHeader, position 0 is a placeholder row and items shift down by
 * one. Every other row binds through BottomSelectHolder.bind, which loads the image, runs the
 * onBindData hook and then refreshes the check view. Payload "check" updates only the check image,
 * while other payloads fall back to a full bind.
 */
package com.prisario.videoeditor.adapter.bottomselect

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.base.BaseActivity
import app.util2.StringUtils

abstract class BottomSelectAdapter<T, H : BottomSelectAdapter.BottomSelectHolder<T>>(
    val activity: BaseActivity, val hasHeader: Boolean,
) : RecyclerView.Adapter<H>() {

    var items: MutableList<T> = mutableListOf()
        protected set
    protected val inflater: LayoutInflater = activity.layoutInflater

    abstract fun getLayoutResId(): Int

    override fun getItemCount(): Int {
        // The header adds one row, so three items with a header give a count of four.
        return if (hasHeader) items.size + 1 else items.size
    }

    fun getSelectionState(): BottomSelectState? {
        return null
    }

    fun refreshState() {
        // This overload does not handle "state" itself, so unless a subclass does, this payload
        // falls through to a full rebind.
        notifyItemRangeChanged(0, itemCount, "state")
    }


    fun refreshCheckState() {
        notifyItemRangeChanged(0, itemCount, "check")
    }

    override fun onBindViewHolder(holder: H, position: Int) {
        // Binding is skipped once the activity is destroyed, so the holder keeps its old content.
        if (activity.isDestroyed) return
        if (position == 0 && hasHeader) {
            holder.onBindPlaceholder()
        } else {
            // With a header, position 2 maps to items[1].
            val adapterPosition = if (hasHeader) position - 1 else position
            holder.bind(items[adapterPosition]!!)
        }
    }

    override fun onBindViewHolder(holder: H, position: Int, payloads: MutableList<Any>) {
        if (payloads.contains("check")) {
            holder.updateCheckVisibility()
        } else {
            // RecyclerView's default for this overload calls the two-argument onBindViewHolder,
            // giving a full bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    fun updateItems(list: MutableList<T>?) {
        if (StringUtils.isEmpty(list)) return
        list?.let {
            // The caller's list is kept by reference, so later changes to it show up at the next
            // bind.
            items = it
        }
        notifyDataSetChanged()
    }


    abstract class BottomSelectHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        abstract fun getPrimaryImageId(): Int
        abstract fun getSecondaryImageId(): Int

        protected val primaryImage: ImageView = itemView.findViewById(getPrimaryImageId())
        protected val secondaryImage: ImageView = itemView.findViewById(getSecondaryImageId())
        abstract val isChecked: Boolean
        abstract fun loadImage(imageView: ImageView)
        open fun onBindPlaceholder() {
            this.data = null
            primaryImage.setImageDrawable(null)
            updateCheckVisibility()
        }

        protected var data: T? = null
            private set

        open fun onBindData(data: T?) {}

        fun bind(data: T?) {
            this.data = data
            loadImage(primaryImage)
            onBindData(data)
            refreshView()
        }

        init {
            itemView.setOnClickListener(this)
        }

        open fun refreshView() {
            updateCheckVisibility()
        }

        open fun updateCheckVisibility() {
            if (data == null) {
                secondaryImage.visibility = View.GONE
            } else {
                secondaryImage.visibility = if (isChecked) View.VISIBLE else View.GONE
            }
        }

    }

    interface BottomSelectState;
}
