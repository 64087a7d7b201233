/*
 * Shows inner border choices in a bottom list, filled from InnerBorderManager and rebuilt whenever
 * ThemeDownloadManager.innerborderFlow emits. borderList backs items, so every reload clears and
 * refills that same list in place. pendingBorder is shared state that scrollRunnable reads: it
 * scrolls the list to that border once, then clears it. With four or fewer items, onViewReady
 * refreshes prefs on the IO dispatcher before rebuilding and scrolling; otherwise it scrolls at
 * once.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.util2.AdLogger
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.videoeditor.adapter.bottomselect.InnerBorderAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.BottomSelectLayoutBinding
import com.prisario.videoeditor.theme.manager.InnerBorderManager
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import com.prisario.videoeditor.theme.manager.ThemePrefs
import com.prisario.videoeditor.utils.ViewHelper
import com.prisario.videoeditor.utils.hideView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import photo.music.video.maker.slideshow.R

class InnerBorderFragment :
    BottomSelectFragment<
            BottomSelectLayoutBinding,
            InnerBorder,
            InnerBorderAdapter.InnerBorderHolder,
            InnerBorderAdapter,>() {
    /**
     * Border to scroll into view; scrollRunnable sets it back to null after one scroll, so later
     * runs do nothing.
     */
    private var pendingBorder: InnerBorder? = null
    private val canSelect = true

    /**
     * Loaded once at construction; later reloads mutate this list rather than replacing it.
     */
    private val borderList: MutableList<InnerBorder> =
        InnerBorderManager
            .getAllInnerBorders()
            .toMutableList()
    val scrollRunnable = Runnable {
        pendingBorder?.let {
            // If the border is missing from the reloaded list, index is -1 and that value is
            // passed on.
            val index = items.indexOf(it)
            // The cast requires the RecyclerView to use a LinearLayoutManager.
            ViewHelper.scrollToPositionVisible(
                binding.bottomRecyclerview,
                binding.bottomRecyclerview.layoutManager as LinearLayoutManager,
                index,
            )
            pendingBorder = null
        }
    }

    override val items: MutableList<InnerBorder> get() = this.borderList

    override fun onAdapterBound() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collected in the view lifecycle scope, so it stops when the view is destroyed; each
            // emission rebuilds the whole list and redraws every row.
            ThemeDownloadManager.innerborderFlow.collect {
                with(items) {
                    clear()
                    addAll(InnerBorderManager.getAllInnerBorders())
                    adapter.notifyDataSetChanged()
                }
                AdLogger.Instance.log()
            }
        }
    }

    override fun createAdapter() =
        InnerBorderAdapter(requireActivity() as BaseActivity, viewLifecycleOwner.lifecycleScope)

    override fun createBinding(inflater: LayoutInflater) = BottomSelectLayoutBinding.inflate(inflater)

    override fun onViewReady(view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onViewReady(view, inflater, savedInstanceState)
        ThemeDownloadManager.startLoaders(4)
        binding.themeTab.hideView()
        with(binding.bottomRecyclerview) {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomMargin =
                    resources.getDimension(R.dimen.dp_22).toInt()
            }
        }
        // 列表项较少时先在后台加载再对齐选择，否则直接滚动到指定位置
        if (items.size <= 4) {
            lifecycleScope.launch {
                // Prefs are refreshed off the main thread; the list rebuild below runs back on the
                // launching dispatcher.
                withContext(Dispatchers.IO) {
                    AdLogger.Instance.log()
                    ThemePrefs.refresh()
                }
                with(items) {
                    clear()
                    addAll(InnerBorderManager.getAllInnerBorders())
                }
                updateSelectionWhenResumed(false)
                // If an action is already queued, it is wrapped so the scroll runs right after it;
                // with nothing queued, the scroll runs now.
                pendingAction?.let { runnable ->
                    pendingAction = Runnable {
                            runnable.run()
                            scrollRunnable.run()
                        }
                } ?: scrollRunnable.run()
            }
        } else {
            // The list filled at construction is used as is, so no reload happens first.
            scrollRunnable.run()
        }
    }
}
