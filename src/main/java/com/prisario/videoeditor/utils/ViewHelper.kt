/*
 * Stateless view helpers: deferring work until a RecyclerView is idle, wrapping a title into lines
 * of a pixel width with a trailing ellipsis, turning off tab tooltips, collecting TextViews in a
 * view tree, and scrolling a list to show a position.
 */
package com.prisario.videoeditor.utils

import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.prisario.videoeditor.view.ToastDisableTabLayout

/**
 * 辅助工具类
 */
object ViewHelper {
    /**
     * Runs now only if the list is idle and not in a layout pass; otherwise it is posted to the
     * view's queue and runs later without checking the state again.
     */
    fun runWhenScrollIdle(recyclerView: RecyclerView, runnable: Runnable) {
        if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout) {
            runnable.run()
        } else {
            recyclerView.post(runnable)
        }
    }

    /**
     * 省略显示名称
     */
    fun setEllipsizedTitle(
        titleTextView: TextView,
        title: String,
        maxLines: Int,
        maxWidth: Int
    ) {
        // With no usable width the title is shown as given, without wrapping or ellipsis.
        if (maxWidth <= 0) {
            titleTextView.text = title
            return
        }
        val srcStrBuilder = StringBuilder(title)
        val appendBuilder = StringBuilder()
        val paint = titleTextView.paint

        //可以显示几行，就显示几行
        for (i in maxLines downTo 1) {
            val size = paint.breakText(
                srcStrBuilder,
                0,
                srcStrBuilder.length,
                true,
                maxWidth.toFloat(),
                null
            )
            if (size == srcStrBuilder.length) {
                appendBuilder.append(srcStrBuilder)
                srcStrBuilder.delete(0, srcStrBuilder.length)
                break
            } else {
                appendBuilder.append(srcStrBuilder, 0, size)
            }
            appendBuilder.append('\n')
            srcStrBuilder.delete(0, size)
        }
        if (srcStrBuilder.isNotEmpty()) {
            if (paint.breakText(
                    srcStrBuilder,
                    0,
                    srcStrBuilder.length,
                    true,
                    maxWidth.toFloat(),
                    null
                ) < srcStrBuilder.length
            ) {
                // Reserves the width of "..." so the shortened remainder plus the ellipsis still
                // fit in maxWidth.
                val bounds = Rect()
                paint.getTextBounds("...", 0, 3, bounds)
                val size = paint.breakText(
                    srcStrBuilder,
                    0,
                    srcStrBuilder.length,
                    true,
                    (maxWidth - bounds.width()).toFloat(),
                    null
                )
                srcStrBuilder.delete(size, srcStrBuilder.length)
                srcStrBuilder.append("...")
            }
            appendBuilder.append(srcStrBuilder)
        }
        titleTextView.text = appendBuilder.toString()
    }

    /**
     * 遍历禁止Tablayout的tips
     */
    fun disableTabTooltips(tabLayout: TabLayout) {
        // 如果是自定义的TabLayout，已禁用toast tips
        if (tabLayout !is ToastDisableTabLayout) {
            val tabCount = tabLayout.tabCount
            for (i in 0 until tabCount) {
                val tab = tabLayout.getTabAt(i)
                if (tab != null) {
                    // Disables long clicks on each tab view, and clears its tooltip on API 26 and
                    // up, where tooltipText exists.
                    tab.view.isLongClickable = false
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        tab.view.tooltipText = null
                    }
                }
            }
        }
    }

    /**
     * Depth-first: each child that is a TextView is added before its own descendants; a null or
     * non-ViewGroup root gives an empty list.
     */
    fun findTextViews(rootView: View?): List<View> {
        val textViewList = mutableListOf<View>()
        if (rootView is ViewGroup) {
            for (i in 0 until rootView.childCount) {
                val childView: View? = rootView.getChildAt(i)
                if (childView is TextView) {
                    textViewList.add(childView)
                }
                textViewList.addAll(findTextViews(childView))
            }
        }
        return textViewList
    }

    /**
     * A target above the first fully visible item is scrolled to; one below is put at the top with
     * offset 0, or clamped to the last item when past the end; an equal target does nothing. With
     * no fully visible item the first position is -1, so any non-negative target takes the second
     * path.
     */
    fun scrollToPositionVisible(
        recyclerView: RecyclerView, layoutManager: LinearLayoutManager,
        position: Int
    ) {
        val firstCompletelyVisibleItemPosition: Int =
            layoutManager.findFirstCompletelyVisibleItemPosition()
        if (position < firstCompletelyVisibleItemPosition) {
            recyclerView.scrollToPosition(position)
        }
        if (null != recyclerView.adapter && firstCompletelyVisibleItemPosition < position) {
            if (position < recyclerView.adapter?.itemCount ?: 0) {
                layoutManager.scrollToPositionWithOffset(position, 0)
            } else {
                recyclerView.scrollToPosition(recyclerView.adapter!!.itemCount - 1)
            }
        }
    }
}
