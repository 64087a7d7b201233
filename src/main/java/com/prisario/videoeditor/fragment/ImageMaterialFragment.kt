/*
 * Shows a grid of image materials grouped under section keys and read from an asset JSON file.
 * onViewReady builds a four-column grid with a proxy-backed collapsible adapter and click
 * handling, then calls runWhenReady. loadData returns a map of section key to items, with each
 * item's path set either to its remote URL or, once its download is finished, to the local file.
 * onDataLoaded casts that value back to the map. A plain click on an item whose path still starts
 * with "http" starts a download tied to the tapped holder, while a serial click on a local item
 * posts a MediaSelectEvent.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.MediaSelectEvent
import com.prisario.videoeditor.activity.IPermissionDeal
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.adapter.CollapsibleMediaRecyclerAdapter
import com.prisario.videoeditor.adapter.MediaAdapterProxy
import com.prisario.videoeditor.adapter.MediaRecyclerAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.ImageMaterialFragmentBinding
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.AndroidUtil2
import com.prisario.videoeditor.utils.FileUtil
import com.prisario.videoeditor.view.GridLayoutManagerNoAnimate
import com.prisario.videoeditor.view.selection.SectionedSpanSizeLookup
import app.util2.FileUtils
import config.AppConstants
import download.DownloadManager
import download.ResourcePaths
import java.lang.reflect.Type

class ImageMaterialFragment : ViewBindingFragment<ImageMaterialFragmentBinding>() {
    lateinit var dates: MutableList<String>
    lateinit var hashMap: Map<String?, List<MediaEntity>?>
    lateinit var nativeData: MutableList<MediaEntity>

    lateinit var adapter: MediaRecyclerAdapter
    lateinit var proxy: MediaAdapterProxy
    lateinit var dateGridLayoutManager: GridLayoutManager

    override fun createBinding(inflater: LayoutInflater): ImageMaterialFragmentBinding {
        return ImageMaterialFragmentBinding.inflate(inflater, null, false)
    }

    override fun onViewReady(
        view: View?,
        inflater: LayoutInflater,
        savedInstanceState: Bundle?
    ) {
        dates = ArrayList()
        hashMap = HashMap()
        nativeData = ArrayList()
        // Four columns per row; the span lookup attached below asks the adapter how many columns
        // each position takes.
        dateGridLayoutManager = GridLayoutManagerNoAnimate(context, 4)
        // The proxy receives the dates list, map and nativeData objects that exist at this point.
        proxy = DownloadableAdapterProxy(requireContext(), dates as ArrayList<String>, hashMap, nativeData)
        adapter = CollapsibleMediaRecyclerAdapter(proxy)
        val isSelectClipActivity = activity is SelectClipActivity
        dateGridLayoutManager.spanSizeLookup = SectionedSpanSizeLookup(adapter, dateGridLayoutManager)
        binding.mediaRecycler.layoutManager = dateGridLayoutManager
        // Item点击事件
        proxy.setItemClickListener(object : MediaAdapterProxy.ItemClickListener {
            override fun onItemClick(view: View, mediaItem: MediaEntity) {
                // 如果点击得太快了，就必略掉
                if (AndroidUtil2.isQuickTap()) return
                val path = mediaItem.path
                // Only remote items are downloaded on a plain click; an item that already has a
                // local path does nothing here.
                if (!path.startsWith("http")) {
                    return
                }
                (binding.mediaRecycler.getChildViewHolder(
                    view.parent.parent as View
                ) as DownloadableAdapterProxy.DownloadableHolder).apply {
                    // The tapped view sits two levels below the item root, and that root's holder
                    // is the download callback. The target path is LOCAL_ROOT plus the URL with
                    // REMOTE_ROOT cut off, so REMOTE_ROOT + "a/b.png" becomes LOCAL_ROOT +
                    // "a/b.png".
                    DownloadManager.download(
                        mediaItem.path,
                        "${ResourcePaths.LOCAL_ROOT}${mediaItem.path.substring(ResourcePaths.REMOTE_ROOT.length)}",
                        false, this
                    )
                    // downloadKey records which URL this holder is now tracking.
                    downloadKey = mediaItem.path
                }
            }

            override fun onItemSerialClick(view: View, mediaItem: MediaEntity, index: Int) {
                val path = mediaItem.path
                // A serial click on a remote item also downloads it; only a local item is reported
                // as selected.
                if (path.startsWith("http")) {
                    (binding.mediaRecycler.getChildViewHolder(
                        view.parent.parent as View
                    ) as DownloadableAdapterProxy.DownloadableHolder).apply {
                        DownloadManager.download(
                            mediaItem.path,
                            "${ResourcePaths.LOCAL_ROOT}${mediaItem.path.substring(ResourcePaths.REMOTE_ROOT.length)}",
                            false, this
                        )
                        downloadKey = mediaItem.path
                    }
                } else {
                    // 序号点击事件
                    val positions = IntArray(2)
                    // The event carries the tapped view's window coordinates and the serial index.
                    view.getLocationInWindow(positions)
                    AppBus.getInstance().handler(MediaSelectEvent(mediaItem, positions, index))
                }
            }

            override fun onAddClick() {
                // This acts only when the host activity implements IPermissionDeal and its
                // layoutCache is not null.
                if (baseActivity is IPermissionDeal) (baseActivity as IPermissionDeal).layoutCache?.requestMediaPermissions()
            }
        })
        // 禁用更新动画
        (binding.mediaRecycler.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false
        binding.mediaRecycler.adapter = adapter
        runWhenReady()
    }

    override fun loadData(): Any {
        val json = FileUtils.readAssetText(context, "imageMaterial.json")
        //转换类型
        val listType: Type = TypeToken.getParameterized(List::class.java, MediaEntity::class.java).type
        val map = Gson().fromJson<Any>(
            json,
            TypeToken.getParameterized(Map::class.java, String::class.java, listType).type
        ) as MutableMap<String, MutableList<MediaEntity>>
        map.forEach { (k, v) ->
            v.forEach { item ->
                item.id = item.path.hashCode() shl 8
                item.type = 1
                item.title = FileUtil.getFileName(item.path)
                item.duration = AppConstants.DEFAULT_DURATION
                // The path first becomes the remote URL, and the local path is derived from it.
                item.path = ResourcePaths.REMOTE_ROOT + item.path
                val oldPath = item.path
                val newPath =
                    ResourcePaths.LOCAL_ROOT + oldPath.substring(ResourcePaths.REMOTE_ROOT.length)
                val isDownload =
                    DownloadManager.getDownloadState(item.path, newPath) == 3
                if (isDownload)
                    item.path = newPath
            }
        }
        return map
    }

    override fun onDataLoaded(data: Any?) {
        hashMap = data as Map<String?, List<MediaEntity>?>
        // Section keys become the dates list, and null keys are dropped.
        dates = ArrayList(hashMap.keys.filterNotNull())
        TODO()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        (activity as? SelectClipActivity)?.setPreviewVisible(!isVisibleToUser)
    }
}
