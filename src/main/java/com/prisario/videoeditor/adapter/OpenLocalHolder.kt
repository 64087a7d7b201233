/*
 * Makes a row whose FrameLayout root's first child, when clicked, posts a new FragmentUtils event
 * to the AppBus singleton; the root must be a FrameLayout with a child.
 */
package com.prisario.videoeditor.adapter

import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.fragment.FragmentUtils

class OpenLocalHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    init {
        (itemView as FrameLayout).getChildAt(0).setOnClickListener{it: View? ->onItemClicked(it) }
    }
    private fun onItemClicked(view: View?) {
        AppBus.getInstance().post(FragmentUtils())
    }
}
