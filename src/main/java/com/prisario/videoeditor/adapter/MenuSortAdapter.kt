/*
 * Lists menu entries so they can be reordered by drag. Pressing an entry's sort handle starts an
 * ItemTouchHelper drag for its holder, and onItemMove swaps the two entries in the shared list. A
 * drag that ends with false redraws all rows. Titles and icons are looked up by resource name at
 * bind time.
 */
package com.prisario.videoeditor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.prisario.videoeditor.databinding.ItemMenuSortBinding
import com.prisario.videoeditor.entity.MenuItem
import com.prisario.videoeditor.view.recyclerview.ItemDragCallback
import com.prisario.videoeditor.view.recyclerview.ItemDragListener

import java.util.Collections

class MenuSortAdapter(val context: Context,
                      val list: MutableList<MenuItem>,
                      val itemTouchHelper: ItemTouchHelper,
                      val recyclerView: RecyclerView
) : RecyclerView.Adapter<MenuSortAdapter.MyHolder>() {

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bindItem(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val binding = ItemMenuSortBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyHolder(binding)
    }

    override fun getItemCount(): Int {
        return this.list.size
    }

    inner class MyHolder(private val binding: ItemMenuSortBinding) : RecyclerView.ViewHolder(binding.root), ItemDragCallback, ItemDragListener, View.OnTouchListener {

        /**
         * A swap exchanges only the two given positions: [A, B, C] with from 0 and to 1 becomes
         * [B, A, C].
         */
        override fun onItemMove(from: Int, to: Int) {
            Collections.swap(list, from, to)
        }

        override fun onDragFinished(state: Boolean) {
            // Only a false result triggers the full redraw; true leaves the rows as they are.
            if (!state) {
                notifyDataSetChanged()
            }
        }

        override fun onItemClear() {}

        fun bindItem(position: Int) {
            // getIdentifier finds the string and the drawable by the names stored in the item,
            // within this app's package.
            binding.sortText.setText(context.getResources().getIdentifier(list[position].title, "string", context.getPackageName()))
            binding.sortIcon.setBackgroundResource(context.getResources().getIdentifier(list[position].icon, "drawable", context.getPackageName()))
            binding.sortOptionIcon.setOnTouchListener(this)
        }

        override fun onTouch(view: View?, event: MotionEvent?): Boolean {

            // Drags start only on ACTION_DOWN while the RecyclerView is neither laying out nor
            // animating; any other touch returns false.
            if (!recyclerView.isComputingLayout && !recyclerView.getItemAnimator()!!.isRunning()) {
                if (event!!.action == MotionEvent.ACTION_DOWN) {
                    itemTouchHelper.startDrag(this)
                    return true
                }
            }
            return false
        }
    }
}
