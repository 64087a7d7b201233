/*
 * Shows the sticker packs from StickerRepository as a vertical list, lets the user open a pack's
 * detail page, and turns a chosen pack into either a new clip-selection screen or a result for the
 * calling activity. The list is loaded on the IO dispatcher, and the adapter is attached on the
 * main thread once the packs are filtered. Detail pages are started for a result with requestCode,
 * and onActivityResult feeds the returned group name into openGroup. The needsRefresh flag pairs
 * releaseImages on pause with reloadFresco on resume. Rows are refreshed partly through the
 * "refresh_render" and "download_state" payloads.
 */
package com.prisario.videoeditor.fragment.material

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.prisario.photoeditor.activity.ShopDetailsActivity
import com.prisario.photoeditor.entity.ResourceBean.GroupBean
import com.prisario.photoeditor.model.download.ButtonProgressView
import com.prisario.photoeditor.view.NewTagView
import com.prisario.videoeditor.activity.MaterialActivity
import com.prisario.videoeditor.activity.PagShopDetailsActivity
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.draft.DraftSessionManager
import com.prisario.videoeditor.entity.StickerGifEntity
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import com.prisario.videoeditor.utils.ImageLoader
import com.prisario.videoeditor.utils.ThemeNames
import com.prisario.videoeditor.view.recyclerview.LinearItemDecoration
import app.dimen.StickerRepository
import app.dimen.TemplateText
import app.dimen.VideoThemeConfig
import download.DownloadManager
import download.ResourcePaths
import events.EventHub
import i18n.GroupNameTranslator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import locale.LocaleHelper
import app.imagecache.MemoryPolicy
import photo.music.video.maker.slideshow.R
import refresh.ResourceUpdater
import registry.GroupRegistry
import remote.ServerConfig
import com.prisario.videoeditor.utils.DensityUtils
import app.util2.Logger
import java.util.WeakHashMap

/**
 * The fragment is also the SwipeRefreshLayout listener for its root view, which onViewReady and
 * onRefresh cast to SwipeRefreshLayout.
 */
@Suppress("DEPRECATION")
class StickerFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * The same code is used for both detail activities and is matched in onActivityResult, so
     * either page's result reaches handleGroupResult.
     */
    val requestCode = 101

    /**
     * Set true after images are released and false after they are reloaded, so each pause/resume
     * cycle does the work at most once in each direction.
     */
    private var needsRefresh = false

    /**
     * Computed once per fragment from MemoryPolicy.isLowMemory() and never re-read, so a later
     * change in memory state has no effect on this instance.
     */
    val isFrescoEnabled: Boolean by lazy {
        checkFrescoSupport()
    }

    private fun checkFrescoSupport(): Boolean {
        return MemoryPolicy.isLowMemory()
    }

    private var adapter: ShopResourcesAdapter? = null
    private var groups: List<StickerGifEntity>? = null
    lateinit var mode: String
    private var language = LocaleHelper.getLocale().language
    lateinit var rvSticker: RecyclerView

    /**
     * Runs only after releaseImages has set needsRefresh; the "refresh_render" payload makes each
     * bound row call loadBanner without a full rebind.
     */
    fun reloadFresco() {
        if (isFrescoEnabled && needsRefresh) {
            Logger.log("Webp", "reloadFresco ${hashCode()}")
            adapter?.let {
                it.notifyItemRangeChanged(0, it.itemCount, "refresh_render")
            }
            needsRefresh = false
        }
    }

    /**
     * The !needsRefresh check stops a second release before a reload. Each holder still tracked in
     * holderMap has its animation stopped and its image cleared.
     */
    fun releaseImages() {
        if (isFrescoEnabled && rootView != null && !needsRefresh) {
            Logger.log("Webp", "clearFresco ${hashCode()}")
            adapter?.holderMap?.forEach {
                it.key.controller?.animatable?.stop()
                (it.key.previewImage as SimpleDraweeView).setImageURI(null as Uri?)
            }
            needsRefresh = true
        }
    }

    /**
     * In "default" mode the group starts the clip flow; in any other mode the group name goes back
     * to the caller with RESULT_OK and this activity finishes.
     */
    fun openGroup(group: String) {
        if (mode == "default") {
            if (mActivity is MaterialActivity) {
                // The release begins before the data source check, and both callbacks given to
                // runWithCheck end up calling DraftSessionManager.clearReleasing or loading the
                // group.
                DraftSessionManager.beginRelease()
                (mActivity as MaterialActivity).getDataSource().runWithCheck(mActivity.lifecycleScope, {
                    releaseDraft()
                }) { loadGroup(this, group) }
            } else {
                mActivity.lifecycleScope.launch {
                    // If the session or the launch throws, the releasing state is cleared before
                    // the error is rethrown, so a failed start does not leave it set.
                    try {
                        DraftSessionManager.ensureSession()
                        val intent = Intent(requireContext(), SelectClipActivity::class.java)
                        intent.putExtra("group", group)
                        startActivity(intent)
                    } catch (e: Throwable) {
                        DraftSessionManager.clearReleasing()
                        throw e
                    }
                }
            }
        } else {
            val activity = requireActivity()
            val intent = Intent()
            intent.putExtra("group", group)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    /**
     * Same steps as the non-MaterialActivity branch of openGroup, but it runs on the given
     * fragment and its activity's lifecycle scope.
     */
    private fun loadGroup(
        fragment: StickerFragment,
        group: String,
    ) {
        fragment.mActivity.lifecycleScope.launch {
            try {
                DraftSessionManager.ensureSession()
                val intent = Intent(fragment.requireContext(), SelectClipActivity::class.java)
                intent.putExtra("group", group)
                fragment.startActivity(intent)
            } catch (e: Throwable) {
                DraftSessionManager.clearReleasing()
                throw e
            }
        }
    }

    private fun releaseDraft() {
        DraftSessionManager.clearReleasing()
    }

    override fun getLayoutId() = R.layout.vm_layout_resources_pager

    override fun handleArguments(bundle: Bundle?) {
        super.handleArguments(bundle)
        // A missing bundle or a missing "mode" key both give "default".
        mode = bundle?.getString("mode", "default") ?: "default"
    }

    override fun onViewReady(
        target: View?,
        layoutInflater: LayoutInflater,
        bundle: Bundle?,
    ) {
        // Re-read here because the field's first value was taken when the fragment was
        // constructed.
        language = LocaleHelper.getLocale().language
        // Paired with the unregister in onDestroyView.
        EventHub.getInstance().register(this)

        rvSticker = target?.findViewById<RecyclerView>(R.id.rv_resources)!!
        rvSticker.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)

        // The same 8 dp in pixels is passed for every spacing argument of the decoration.
        val dp8 = DensityUtils.dp2px(mActivity, 8f)
        rvSticker.addItemDecoration(
            LinearItemDecoration(
                dp8, false, true,
                dp8, dp8
            )
        )

        // The adapter starts with an empty list and resourceType 1, so rows take the sticker
        // branch of bind; it is attached to the RecyclerView only after the real list is set.
        adapter = ShopResourcesAdapter(1, emptyList())
        lifecycleScope.launch(Dispatchers.IO) {
            // If the repository is still empty, ThemeDownloadManager.loadFlows(16) runs first and
            // the repository is read again afterwards.
            if (StickerRepository.getStickers().isEmpty()) {
                ThemeDownloadManager.loadFlows(16)
            }
            val groupBeanList = mutableListOf<StickerGifEntity>()
            val stickers = StickerRepository.getStickers()
            // 过滤掉隐藏和本地资源
            stickers.forEach { sticker ->
                if (!sticker.isShopHide() && !sticker.isLocal()) {
                    groupBeanList.add(sticker)
                }
            }
            // The filtered list is built on the IO dispatcher, but setItems and attaching the
            // adapter happen on the main thread.
            groups = groupBeanList
            withContext(Dispatchers.Main) {
                adapter?.setItems(groups)
                rvSticker.adapter = adapter
            }
        }
        (target as SwipeRefreshLayout).setOnRefreshListener(this)

        // The observer is added only when isFrescoEnabled is true, and both handlers check it
        // again.
        if (isFrescoEnabled) {
            viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        reloadFresco()
                    }

                    Lifecycle.Event.ON_PAUSE -> {
                        releaseImages()
                    }

                    else -> {}
                }
            })
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // A matching request with RESULT_OK opens the returned group; data is assumed non-null in
        // that case.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                val groupName = data!!.getStringExtra("key_use_group")
                handleGroupResult(groupName,true)
            }
        }
        // Runs for every result, whatever its code, so each row re-reads its download state
        // without reloading its image.
        adapter?.let {
            it.notifyItemRangeChanged(0, it.itemCount, "download_state")
        }
    }

    /**
     * The boolean argument is not read; a null name does nothing.
     */
    fun handleGroupResult(groupName:String?,isop:Boolean ){
        if (groupName != null) {
            openGroup(groupName)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventHub.getInstance().unregister(this)
    }

    override fun onRefresh() {
        (rootView as SwipeRefreshLayout).isRefreshing = true
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                ResourceUpdater.update()
                delay(1000L)
            }
            (rootView as SwipeRefreshLayout).isRefreshing = false
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every row on each resume, which reloads titles, banners and download states.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Adapter over the filtered sticker entities. resourceType picks the Background (0) or Sticker
     * (1) branch for GroupBean rows and is passed to the detail pages.
     */
    inner class ShopResourcesAdapter(private val resourceType: Int,
                                     private var items: List<StickerGifEntity>?
    ) :
        Adapter<ShopResourcesAdapter.ResourcesHolder>() {

        /**
         * Records the position of the last row whose detail page was opened.
         */
        private var clickedPosition = 0

        // Created holders, used to release their images when the page is paused
        val holderMap = WeakHashMap<ResourcesHolder, ShopResourcesAdapter>()
        /**
         * Built once per adapter and reused for every row's controller; animations play
         * automatically and the last image stays shown if a load fails.
         */
        private val controllerBuilder: com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder by lazy {
            com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setRetainImageOnFailure(true)
        }
        /**
         * setForceStaticImage(false) lets animated banners decode as animations.
         */
        val imageOptions: com.facebook.imagepipeline.common.ImageDecodeOptions by lazy {
            com.facebook.imagepipeline.common.ImageDecodeOptions.newBuilder().setForceStaticImage(false).build()
        }


        override fun getItemCount(): Int = items?.size ?: 0

        fun getItems(): List<StickerGifEntity>? = items
        /**
         * Only replaces the list; the caller is responsible for notifying or attaching the
         * adapter.
         */
        fun setItems(items: List<StickerGifEntity>?) {
            this.items = items
        }

        override fun onBindViewHolder(
            holder: ResourcesHolder,
            position: Int,
        ) {
            holder.bind(position)
        }

        override fun onBindViewHolder(
            holder: ResourcesHolder,
            position: Int,
            payloads: MutableList<Any>,
        ) {
            // A "refresh_render" payload only reloads the banner and a "download_state" payload
            // only updates the button; any other payload list goes to the default path, which does
            // a full bind.
            when {
                payloads.contains("refresh_render") -> {
                    holder.loadBanner()
                }

                payloads.contains("download_state") -> {
                    holder.updateDownloadState()
                }

                else -> {
                    super.onBindViewHolder(holder, position, payloads)
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): ResourcesHolder {
            val inflater = LayoutInflater.from(activity)
            val view = inflater.inflate(R.layout.item_more_group, parent, false)
            val groupHolder = ResourcesHolder(view)
            // Each created holder is added as a weak key, so releaseImages can reach it while it
            // lives and it drops out once collected.
            holderMap[groupHolder] = this@ShopResourcesAdapter
            return groupHolder
        }

        override fun onViewRecycled(holder: ResourcesHolder) {
            super.onViewRecycled(holder)
            // In legacy storage mode the recycled view drops its Drawee controller, and the
            // holder's reference is cleared too.
            if (VideoThemeConfig.needsLegacyStorage()) {
                (holder.previewImage as SimpleDraweeView).controller = null
                holder.controller = null
            }
        }

        inner class ResourcesHolder(itemView: View) :
            ViewHolder(itemView), View.OnClickListener {
            var controller: com.facebook.drawee.interfaces.DraweeController? = null
            private val newTagView: NewTagView = itemView.findViewById(R.id.newTagView)
            val previewImage: ImageView = itemView.findViewById(R.id.group_image_preview)
            private val nameText: TextView = itemView.findViewById(R.id.group_name)

            private val sizeText: TextView = itemView.findViewById(R.id.group_size)
            private val downloadButton: ButtonProgressView = itemView.findViewById(R.id.group_download)

            private var url: String? = null
            private var entity: StickerGifEntity? = null

            /**
             * The row and the download button share one click handler, which tells them apart by
             * view id.
             */
            init {
                itemView.setOnClickListener(this)
                downloadButton.setOnClickListener(this)
                if (VideoThemeConfig.needsLegacyStorage()) {
                    (previewImage as SimpleDraweeView).hierarchy.setFailureImage(R.mipmap.sticker_load_fail)
                }
                val ss = downloadButton.findViewById<TextView>(R.id.tv_progress)
                // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to
                // avoid scaling it twice.
                ss.setTextSize(TypedValue.COMPLEX_UNIT_PX,mActivity.resources.getDimension(R.dimen.sp_12))

            }

            /**
             * Entities with a path use count and their own URL for the save path; other entities
             * are handled only when they are GroupBean, where the count comes from dataList and
             * the save folder from saveDir plus the type folder plus group_name.
             */
            fun bind(position: Int) {
                entity = getItems()?.get(position)
                val item = entity
                if (item != null && item.path != null) {
                    // Sticker pack with a path: the title is a string resource name, else shown as is
                    var title = try {
                        // If displayName names no string resource, getIdentifier returns 0 and
                        // getString(0) throws, so the catch falls back to the raw displayName.
                        this@StickerFragment.getString(
                            this@StickerFragment.resources.getIdentifier(item.displayName, "string", MyApplication.getInstance().packageName)
                        )
                    } catch (e: Exception) {
                        item.displayName
                    }

                    nameText.text = TemplateText.convert(title!!)
                    sizeText.text = String.format(activity!!.getString(R.string.p_sticker_amount), item.count)
                    loadBanner()
                    url = DownloadManager.getSavePath(item.url)
                } else {
                    val group = entity
                    if (group is GroupBean) {
                        var text: String? = null
                        // For a resourceType other than 0 or 1, text stays null and url keeps its
                        // previous value.
                        when (resourceType) {
                            0 -> { // Background
                                val imgCount = group.dataList.size
                                text = String.format(activity!!.getString(R.string.p_background_amount), imgCount)
                                url = DownloadManager.saveDir + "/Background/" + group.group_name
                            }
                            1 -> { // Sticker
                                val imgCount = group.dataList.size
                                text = String.format(activity!!.getString(R.string.p_sticker_amount), imgCount)
                                url = DownloadManager.saveDir + "/Sticker/" + group.group_name
                            }
                        }
                        GroupRegistry.get()
                        // When the translator gives back the group name unchanged, ThemeNames
                        // supplies the name instead.
                        var groupName: String? = GroupNameTranslator.translate(activity, group.group_name)
                        if (groupName == group.group_name) {
                            groupName = ThemeNames.getThemeName(activity, group.group_name)
                        }
                        nameText.text = TemplateText.convert(groupName!!)
                        sizeText.text = text
                        loadBanner()
                    }
                }

                // Runs for both kinds of entity, after url has been set above.
                updateDownloadState()

            }

            override fun onClick(v: View) {
                val position = bindingAdapterPosition
                when (v.id) {
                    R.id.group_download -> {
                        // Button state 0 opens the detail page and state 2 opens the group
                        // directly; any other state ignores the click.
                        when (downloadButton.state) {
                            0 -> {
                                openDetail(position)
                            }

                            2 -> {
                                handleGroupResult(entity?.group_name,false)
                            }
                        }
                    }

                    else -> openDetail(position)
                }
            }

            fun openDetail(position: Int) {
                // Both branches use the fragment's startActivityForResult so the result comes back
                // to this fragment's onActivityResult.
                clickedPosition = position
                // Entries with a path open the PAG detail page, and the others open the shop page.
                // The shop page takes a Parcelable entity, the PAG page a Serializable one.
                if (entity?.path == null) {
                    val intent = Intent(activity, ShopDetailsActivity::class.java)
                    intent.putExtra("key_resource_type", resourceType)
                    intent.putExtra("key_group_bean", entity as Parcelable)
                    this@StickerFragment.startActivityForResult(intent, requestCode)
                } else {
                    val intent = Intent(activity, PagShopDetailsActivity::class.java)
                    intent.putExtra("key_resource_type", resourceType)
                    intent.putExtra("key_group_bean", entity as java.io.Serializable)
                    this@StickerFragment.startActivityForResult(intent, requestCode)
                }
            }


            /**
             * Entities with a path load a local "_banner5" file under basePath/pag_sticker;
             * GroupBean entities load preview_bg_url from the server base URL; anything else loads
             * nothing.
             */
            fun loadBanner() {
                if (VideoThemeConfig.needsLegacyStorage()) {
                    val fullUrl = if (entity?.path != null) {
                        ResourcePaths.basePath + "/pag_sticker/" + (entity as StickerGifEntity).group_name + "_banner5"
                    } else {
                        // A non-GroupBean entity without a path returns before any controller is
                        // built.
                        if (entity !is GroupBean) return
                        ServerConfig.baseUrl + entity!!.preview_bg_url
                    }
                    // Passing the current controller as the old one lets Fresco reuse it for the
                    // new request.
                    val controller = controllerBuilder.setOldController((previewImage as SimpleDraweeView).controller)
                    // Only the last path segment is URL-encoded
                    val splitIndex = fullUrl.lastIndexOf("/")
                    val url = fullUrl.substring(0, splitIndex)
                    val img = fullUrl.substring(splitIndex + 1)
                    controller.setImageRequest(
                        ImageRequestBuilder.newBuilderWithSource(Uri.parse(url + "/" + Uri.encode(img)))
                            .setImageDecodeOptions(imageOptions)
                            .build()
                    )
                    // Kept on the holder so releaseImages can stop its animation later.
                    this.controller = controller.build()
                    (previewImage as SimpleDraweeView).controller = this.controller
                } else {
                    if (entity?.path != null) {
                        ImageLoader.load(activity, ResourcePaths.basePath + "/pag_sticker/" + (entity as StickerGifEntity).group_name + "_banner5", previewImage, 0)
                    } else if (entity is GroupBean) {
                        ImageLoader.load(activity, ServerConfig.baseUrl + entity!!.preview_bg_url, previewImage, 0)
                    }
                }
            }

            /**
             * Maps DownloadManager's state onto the button: only state 3 gives button state 2, and
             * every other value, unknown ones included, gives state 0.
             */
            fun updateDownloadState() {
                val downLoadUrl = ArrayList<String>()
                // A pack with a path is checked by its single URL; a GroupBean is checked by the
                // full URL of every item in dataList plus its local save folder.
                if (entity?.path != null) {
                    downLoadUrl.add(entity!!.url)
                } else {
                    if (entity !is GroupBean) return
                    (entity as GroupBean).dataList.forEach {
                        downLoadUrl.add(
                            ServerConfig.baseUrl + it.url
                        )
                    }
                }
                val state: Int = if (entity?.path != null) {
                    DownloadManager.getState(entity!!.url)
                } else {
                    DownloadManager.getDownloadState(
                        entity!!.group_name,
                        downLoadUrl,
                        listOfNotNull(url),
                    )
                }

                when (state) {
                    0,
                    1,
                    2 -> {
                        downloadButton.state = 0
                    }

                    3 -> {
                        downloadButton.state = 2
                    }

                    else -> {
                        downloadButton.state = 0
                    }
                }

                // The "new" tag is managed only for GroupBean rows.
                if (entity is GroupBean) {
                    val curTime = System.currentTimeMillis()
                    // 2592000000 ms is 30 × 24 × 3600 × 1000, so the tag shows for entries
                    // uploaded less than that long ago whose state is not 3.
                    val show = curTime - (entity as GroupBean).uploadTime < 2592000000L && state != 3
                    newTagView.visibility = if (show) View.VISIBLE else View.GONE
                }
            }
        }
    }

    companion object
}
