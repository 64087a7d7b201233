/*
 * Shows the stickers that ProjectRepository returns for getStickerGalleries(false) in a
 * five-column grid, and tapping one posts a StickerSelectedEvent on AppBus. Loading goes through
 * onPageHidden, which setupViews also calls at its end. It waits until the fragment is resumed,
 * filters the list on an IO thread and posts it to liveData. The liveData observer copies each
 * result into stickers and gives it to the adapter.
 */
package com.prisario.videoeditor.fragment

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.StickerSelectedEvent
import com.prisario.videoeditor.adapter.StickerAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentHistoryStickerLayoutBinding
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.ProjectRepository
import app.util2.Logger
import app.util2.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HistoryStickerFragment : ViewBindingFragment<FragmentHistoryStickerLayoutBinding>() {
    val liveData = MutableLiveData<List<StickerGalleryData>>()

    private var layoutManager: GridLayoutManager? = null
    private var adapter: StickerAdapter? = null
    private var stickers: MutableList<StickerGalleryData>? = null

    private fun postStickerEvent(data: StickerGalleryData) {
        AppBus.getInstance().post(StickerSelectedEvent(data))
    }

    private fun onHistoryLoaded(result: List<StickerGalleryData>) {
        // The result is copied into a new mutable list, so later changes to stickers do not affect
        // the list that liveData holds.
        stickers = result.toMutableList()
        adapter!!.setStickers(stickers!!)
    }

    override fun createBinding(inflater: LayoutInflater): FragmentHistoryStickerLayoutBinding {
        return FragmentHistoryStickerLayoutBinding.inflate(inflater)
    }

    override fun onViewReady(v: View?, inflater: LayoutInflater, bundle: Bundle?) {
        setupViews()
    }

    protected fun setupViews() {
        layoutManager = GridLayoutManager(context, 5)
        binding!!.historyStickerRecycler.layoutManager = layoutManager
        // On first setup stickers is still null, so the adapter starts empty until liveData
        // delivers a list.
        adapter = StickerAdapter(baseActivity, stickers ?: emptyList())
        binding!!.historyStickerRecycler.adapter = adapter
        adapter!!.setItemClickListener { data -> postStickerEvent(data!!) }
        binding!!.historyStickerRecycler.setEmptyView(binding!!.emptyView)
        liveData.observe(viewLifecycleOwner) { result ->
            onHistoryLoaded(result)
        }
        Logger.debug("HistoryStickerFragment", "observer hashCode: " + this.hashCode())
        onPageHidden()
    }

    override fun onPageHidden() {
        // launchWhenResumed suspends the block until the lifecycle is at least RESUMED, so a call
        // made during view setup runs only once the fragment resumes.
        lifecycleScope.launchWhenResumed {
            withContext(Dispatchers.IO) {
                liveData.postValue(filterValidStickers(baseActivity.resources))
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        // Removes entries whose sticker resource can no longer be resolved.
        fun filterValidStickers(resources: Resources): MutableList<StickerGalleryData> {
            // Only entries with a non-empty path are checked, and entries with an empty path are
            // kept as they are.
            val result = ProjectRepository.getStickerGalleries(false)
            var i = 0
            while (i < result.size) {
                if (StringUtils.isNotEmpty(result[i].path)) {
                    try {
                        val name = resources.getResourceName(result[i].resourceId)
                        if (name.isNullOrEmpty()) {
                            // After removeAt the next element shifts into slot i, so i is stepped
                            // back to check it. For example, removing A from [A, B, C] at i=0 sets
                            // i to -1, and i++ brings it back to 0, where B now sits.
                            result.removeAt(i)
                            i--
                        }
                    } catch (e: Resources.NotFoundException) {
                        result.removeAt(i)
                        i--
                    }
                }
                i++
            }
            return result
        }
    }
}
