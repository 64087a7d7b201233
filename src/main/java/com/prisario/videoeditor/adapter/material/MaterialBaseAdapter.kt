/*
 * Holds a list of items for a RecyclerView and binds each into a holder that shows it in an
 * ImageView and takes clicks on the whole item. bind runs its steps in a fixed order: data is
 * stored first, then the image is drawn, then onDataBound and onAfterBind, so later hooks can rely
 * on data.
 */
package com.prisario.videoeditor.adapter.material

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

abstract class MaterialBaseAdapter<T, H : MaterialBaseAdapter.MaterialBaseHolder<T>> : RecyclerView.Adapter<H>() {
    private var items: List<T> = ArrayList()

    override fun onBindViewHolder(holder: H, position: Int) {
        holder.bind(items[position]!!)
    }

    fun setItems(entities: List<T>) {
        this.items = entities
        // The given list is kept as passed and every row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    abstract class MaterialBaseHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val imageView = itemView.findViewById<View?>(imageViewId) as ImageView
        protected var data: T? = null
            private set

        init {
            itemView.setOnClickListener(this)
        }

        abstract fun bindImage(imageView: ImageView)
        open fun onDataBound(data: Any?) {}
        fun bind(item: T) {
            data = item
            bindImage(imageView)
            this.onDataBound(item)
            this.onAfterBind()
        }

        abstract val imageViewId: Int

        open fun onAfterBind() {}
    }
}
