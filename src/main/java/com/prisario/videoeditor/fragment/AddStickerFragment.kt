/*
 * Shows a grid of stickers and reports which one the user picks. setupStickerList builds the
 * adapter and the grid, and wires the click path: each click records the sticker in the gallery
 * repository and posts a StickerSelectedEvent on AppBus. onViewReady builds the grid from
 * stickerList. clearImageCache runs only in low-memory mode. It stops and clears each holder's
 * image and then detaches the adapter.
 */
package com.prisario.videoeditor.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.imagecache.MemoryPolicy
import com.facebook.drawee.view.SimpleDraweeView
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.StickerSelectedEvent
import com.prisario.videoeditor.adapter.StickerAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentHistoryStickerLayoutBinding
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.LifecycleChecks
import com.prisario.videoeditor.utils.ProjectRepository
import app.util2.Logger

class AddStickerFragment : ViewBindingFragment<FragmentHistoryStickerLayoutBinding>() {
    private var adapter: StickerAdapter? = null
    private var compactLayout = false
    /**
     * Evaluated on the first read of isWebpEnabled, so the low-memory answer is then fixed for
     * this fragment instance.
     */
    private val webpEnabledLazy = lazy { checkWebpSupport() }
    private var layoutManager: GridLayoutManager? = null
    private var pendingStickers: List<StickerGalleryData>? = null

    private var stickerList: List<StickerGalleryData> = ArrayList()

    companion object {
        // The gallery insert goes through a lifecycle-bound launch on the main dispatcher, while
        // the event is posted straight away without waiting for that insert.
        private fun handleStickerClick(fragment: AddStickerFragment, data: StickerGalleryData) {
            LifecycleChecks.launchRunnableInLifecycle(
                fragment,
                kotlinx.coroutines.Dispatchers.Main.immediate
            ) {
                recordStickerUse(data)
            }
            AppBus.getInstance().post(StickerSelectedEvent(data))
        }

        private fun recordStickerUse(data: StickerGalleryData) {
            ProjectRepository.insertStickerGallery(data)
        }

        private fun checkWebpSupport(): Boolean {
            return MemoryPolicy.isLowMemory()
        }
    }

    protected fun setupStickerList(list: List<StickerGalleryData>?) {
        // Compact mode gives 4 columns, otherwise 5; for example, 12 stickers fill 3 full rows of
        // 4, or 2 rows of 5 plus a row of 2.
        val spanCount = if (this.compactLayout) 4 else 5
        // A null list gives an empty adapter rather than an error.
        this.adapter = StickerAdapter(
            requireContext(),
            list ?: emptyList()
        )
        this.layoutManager = GridLayoutManager(context, spanCount)
        this.binding.historyStickerRecycler.setLayoutManager(layoutManager)
        this.binding.historyStickerRecycler.setAdapter(adapter)
        // The !! assumes the adapter never reports a click with null data.
        this.adapter!!.setItemClickListener { data ->
            handleStickerClick(fragment = this, data = data!!)
        }
        // When pendingStickers is set, it replaces the list that was just passed to the adapter.
        pendingStickers?.let { stickers ->
            adapter!!.setStickers(stickers)
        }
    }

    val isWebpEnabled: Boolean
        get() = webpEnabledLazy.value

    override fun onViewReady(view: View?, inflater: LayoutInflater, bundle: Bundle?) {
        // stickerList starts as an empty list, so the adapter starts with no stickers unless the
        // field was replaced first.
        this.setupStickerList(stickerList)
    }

    fun clearImageCache() {
        // Each animated sticker is stopped, and each holder's image URI or PAG path is cleared so
        // its views drop their images. The adapter is then detached, so setupStickerList must run
        // again before stickers show.
        if (this.isWebpEnabled && rootView != null) {
            Logger.log("Webp", "clearFresco " + hashCode())
            this.adapter?.holderAdapters?.forEach { (it, _) ->
                if (it is StickerAdapter.MyStickerViewHolder) {
                    it.draweeController?.animatable?.stop()
                    (it.stickerImage as SimpleDraweeView).setImageURI(null as Uri?)
                }
                if (it is StickerAdapter.MyPagStickerViewHolder) {
                    it.pagImageView.path = null
                }
            }
            binding.historyStickerRecycler.adapter = null
        }
    }

    override fun createBinding(
        inflater: LayoutInflater
    ): FragmentHistoryStickerLayoutBinding {
        return FragmentHistoryStickerLayoutBinding.inflate(inflater)
    }
}
