/*
 * Shows the user's saved gallery stickers in a five-column grid, where position 0 acts as an add
 * button that opens a single-photo picker that accepts GIFs. Tapping a sticker or picking a new
 * photo posts a StickerSelectedEvent on AppBus, and a picked photo is also appended to the
 * adapter. The sticker list is read from ProjectRepository on an IO coroutine, delivered through
 * liveData, and passed to the adapter by its observer. The adapter and launcher are created in
 * initViews and force-unwrapped everywhere else, so initViews must run before a load result
 * arrives or the picker opens.
 */
package com.prisario.videoeditor.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.StickerSelectedEvent
import com.prisario.videoeditor.activity.SelectPhotoActivity
import com.prisario.videoeditor.adapter.StickerGalleryAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentGalleryStickerLayoutBinding
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.FileUtil
import com.prisario.videoeditor.utils.ProjectRepository
import photo.music.video.maker.slideshow.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import toast.ToastUtils
import java.util.Date
import java.util.Locale

class GalleryStickerFragment : ViewBindingFragment<FragmentGalleryStickerLayoutBinding>() {
    private var adapter: StickerGalleryAdapter? = null
    private var launcher: ActivityResultLauncher<Intent>? = null
    val liveData = MutableLiveData<List<StickerGalleryData>>()

    private fun openPhotoPicker() {
        val intent = Intent(activity, SelectPhotoActivity::class.java).apply {
            putExtra("photo_support_gif", true)
            putExtra("single", true)
        }
        // The picker's reply arrives in onPhotoPicked through the callback registered in
        // initViews.
        launcher!!.launch(intent)
    }

    private fun onStickerClicked(position: Int, data: StickerGalleryData) {
        if (position == 0) { // 添加按钮
            openPhotoPicker()
            return
        }
        // A stale entry whose file is gone is removed from the repository on the IO dispatcher so
        // the disk work stays off the main thread.
        if (!FileUtil.exists(data.path)) {
            ToastUtils.show(context, getString(R.string.file_not_exist))
            lifecycleScope.launch(Dispatchers.IO) { ProjectRepository.deleteStickerGallery(data) }
            return
        }
        AppBus.getInstance().post(StickerSelectedEvent(data))
    }

    private fun onPhotoPicked(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val path = result.data!!.getStringExtra("sticker_photo_path") ?: return
            // Lowercasing first makes the check case-insensitive, so "a.GIF" and "a.gif" both give
            // isGif true.
            val isGif = path.lowercase(Locale.getDefault()).endsWith(".gif")
            val data = StickerGalleryData(path, isGif, 0, true, Date())
            AppBus.getInstance().post(StickerSelectedEvent(data))
            adapter!!.addItem(data)
        }
    }

    private fun onStickersLoaded(list: List<StickerGalleryData>) {
        adapter!!.setItems(list)
    }

    override fun createBinding(inflater: LayoutInflater): FragmentGalleryStickerLayoutBinding {
        return FragmentGalleryStickerLayoutBinding.inflate(inflater)
    }

    override fun onViewReady(view: View?, inflater: LayoutInflater, bundle: Bundle?) {
        // When the grid has no items, llEmpty is shown in its place, and initViews makes tapping
        // it open the picker.
        binding!!.rcStickerGallery.setEmptyView(binding!!.llEmpty)
        initViews()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        liveData.observe(viewLifecycleOwner) { onStickersLoaded(it) }
        lifecycleScope.launch(Dispatchers.IO) {
            // postValue is used because this runs on an IO thread, and setValue may only be called
            // on the main thread.
            liveData.postValue(ProjectRepository.getStickerGalleries(true))
        }
    }

    /**
     * Reloads the list from the repository whenever this page is hidden.
     */
    override fun onPageHidden() {
        lifecycleScope.launch(Dispatchers.IO) {
            liveData.postValue(ProjectRepository.getStickerGalleries(true))
        }
    }

    protected fun initViews() {
        binding!!.llEmpty.setOnClickListener { openPhotoPicker() }
        adapter = StickerGalleryAdapter(context).apply {
            setListener { position, data ->
                onStickerClicked(position, data)
            }
        }
        // The grid shows five items per row.
        val linearLayoutManager = GridLayoutManager(context, 5)
        binding!!.rcStickerGallery.layoutManager = linearLayoutManager
        binding!!.rcStickerGallery.adapter = adapter
        // AndroidX requires this registration before the fragment reaches STARTED, so initViews
        // has to be called early in the view setup.
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onPhotoPicked(it)
        }
    }


}
