/*
 * Shows slideshow themes in a vertical staggered grid, with each cell sized to the theme's preview
 * ratio. The holder sets up the RecyclerView and creates PVTThemeAdapter. When grid mode is on,
 * the adapter puts three ad slots into every 18 adapter positions and uses GridIndexMapper to
 * convert between adapter positions and item indexes. Each cell is a PagThemeHolder that loads its
 * preview with Glide as an animated drawable on Android P and later, and with shared Fresco
 * controller builders on older versions. On low-memory devices, only some Fresco positions
 * animate. A click on a cell either launches a preview through the shared launcher or opens or
 * downloads the theme.
 */
package com.prisario.videoeditor.adapter.holder

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.util2.AdLogger
import app.imagecache.MemoryPolicy
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.videoeditor.Event.ThemeState
import com.prisario.videoeditor.activity.PickThemeActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.theme.manager.ThemeRepository2
import com.prisario.videoeditor.utils.TokenAnimatedDrawable as GlideTokenAnimatedDrawable
import com.prisario.videoeditor.utils.startAnimatedDrawable
import com.prisario.videoeditor.view.recyclerview.SafeStaggeredGridLayoutManager
import com.prisario.videoeditor.view.square.SquareFrameLayout
import com.prisario.videoeditor.view.square.SquareSizeFactory
import app.dimen.VideoThemeConfig
import config.coverPlaceholderRes
import photo.music.video.maker.slideshow.R
import common.ScreenUtils
import java.util.WeakHashMap

/**
 * Owns the theme RecyclerView setup and supplies PVTThemeAdapter; the staggered layout manager is
 * built once in the constructor and reattached whenever an empty list is followed by a non-empty
 * one.
 */
open class WebpThemeHolder : TypeThemeHolder {
    constructor(
        itemView: View,
        mActivity: BaseActivity,
        previewLauncher: ActivityResultLauncher<Pair<String?, Int?>>,
        mNativeAdsContainers: MutableSet<Any?>
    ) : super(itemView, mActivity) {
        this.previewLauncher = previewLauncher
        this.nativeAdsContainers = mNativeAdsContainers // 初始化广告容器集合
        // Keeps up to four off-screen item views bound, so scrolling back a short way reuses them
        // without rebinding and reloading their thumbnails.
        recyclerView.setItemViewCacheSize(4)
        // Tablets get three columns and phones two; this column count is separate from
        // GridIndexMapper's fixed COLUMNS of 3, which only sets the length of the ad cycle.
        if (ScreenUtils.isTablet(mActivity)) {
            gridLayoutManager =
                SafeStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        } else {
            gridLayoutManager =
                SafeStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        }
        gridLayoutManager.setItemPrefetchEnabled(true)
        val itemAnimator: RecyclerView.ItemAnimator? = recyclerView.itemAnimator
        // With change animations off, notifyItemChanged updates a cell in place instead of
        // cross-fading between an old and a new view.
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.setSupportsChangeAnimations(false)
        }
    }

    constructor(
        layoutInflater: LayoutInflater,
        mActivity: BaseActivity,
        previewLauncher: ActivityResultLauncher<Pair<String?, Int?>>,
        mNativeAdsContainers: MutableSet<Any?>
    ) : this(
        layoutInflater.inflate(layoutRes, null, false).also {
            // Inflating with a null root drops the layout's own root params, so full-size params
            // are set here before the view reaches the primary constructor.
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        },
        mActivity,
        previewLauncher,
        mNativeAdsContainers
    )

    private val textColor: Int = R.color.text_color_reverse

    /**
     * Re-declared with the EventBus Subscribe annotation so this class receives ThemeState events;
     * the handling itself is passed unchanged to the base class.
     */
    @org.greenrobot.eventbus.Subscribe
    override fun onDownloadStateChange(state: ThemeState) {
        super.onDownloadStateChange(state)
    }

    var isGridEnabled: Boolean = false
        private set

    /**
     * When a preview result arrives, posts a ThemeState built from the current themeType into the
     * download-state handler so the shown cells refresh.
     */
    private val previewCallback =
        ActivityResultCallback<Pair<String?, Int?>> {
            onDownloadStateChange(ThemeState(themeType, themeType))
        }

    val previewLauncher: ActivityResultLauncher<Pair<String?, Int?>>

    /**
     * 存放广告容器的集合
     */
    private val nativeAdsContainers: MutableSet<Any?>

    private val gridLayoutManager: StaggeredGridLayoutManager

    /**
     * Attaches the single prebuilt staggered manager; updateItems calls this after an earlier
     * empty list had detached it.
     */
    override fun updateLayoutManager() {
        this.recyclerView.setLayoutManager(gridLayoutManager)
    }

    /**
     * Maps between adapter positions and item indexes while ads are mixed in: every cycle of 18
     * adapter positions has ads at offsets 2, 6 and 12 and items in the other 15.
     */
    object GridIndexMapper {
        private const val COLUMNS = 3
        private val AD_INDEXES = intArrayOf(2, 6, 12)
        private val AD_PREFIX_COUNT = IntArray(COLUMNS * 6)

        /**
         * AD_PREFIX_COUNT[p] counts the ad offsets at or before p in one cycle: 0 for offsets 0–1,
         * 1 for 2–5, 2 for 6–11 and 3 for 12–17.
         */
        init {
            var adCount = 0
            for (position in 0..<COLUMNS * 6) {
                if (AD_INDEXES.contains(position)) {
                    adCount++
                }
                AD_PREFIX_COUNT[position] = adCount
            }
        }

        /**
         * Returns -1 for an ad slot; otherwise subtracts three ads per full cycle plus the ads
         * earlier in the current cycle. Example: position 7 is cycle 0, offset 7, prefix 2, giving
         * item 5; position 19 is cycle 1, offset 1, prefix 0, giving 19 - 3 = 16.
         */
        fun toDataPosition(targetPosition: Int): Int {
            if (isAdPosition(targetPosition)) {
                return -1
            }
            val cycleIndex = targetPosition / (COLUMNS * 6)
            val modulo = targetPosition % (COLUMNS * 6)
            return targetPosition - (cycleIndex * AD_INDEXES.size + AD_PREFIX_COUNT[modulo])
        }

        /**
         * Turns an item count into the number of adapter slots that hold that many items: 18 slots
         * per 15 full items, then a scan of the partial cycle. Example: 5 items leave remaining 5;
         * the scan counts offsets 0, 1, 3, 4 and 5, skips the ad at 2 and stops at 6, so six slots
         * are used.
         */
        fun toAdapterPosition(targetPosition: Int): Int {
            if (targetPosition <= 0) {
                return 0
            }
            val cycleIndex = targetPosition / (COLUMNS * 5)
            var remaining = targetPosition % (COLUMNS * 5)
            var position = cycleIndex * (COLUMNS * 6)
            if (remaining > 0) {
                var itemIndex = 0
                var scanPosition = 0
                while (itemIndex < remaining) {
                    if (!isAdPosition(scanPosition)) {
                        itemIndex++
                    }
                    scanPosition++
                }
                position += scanPosition
            }
            // Backs off over any ad slots just before the end, so the count never ends on an ad.
            while (isAdPosition(position - 1)) {
                position--
            }
            return position
        }

        /**
         * Uses only the offset inside the 18-slot cycle, so every cycle has its ads at the same
         * three offsets.
         */
        fun isAdPosition(position: Int): Boolean {
            val modulo = position % (COLUMNS * 6)
            return modulo == AD_INDEXES[0] || modulo == AD_INDEXES[1] || modulo == AD_INDEXES[2]
        }
    }

    class NativeAdHolder protected constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    /**
     * Theme cell whose thumbnail is used as a Fresco SimpleDraweeView below Android P and as an
     * ImageView target for Glide from P on; gridMode tells click handling to map its adapter
     * position back to an item index.
     */
    open class PagThemeHolder(
        itemView: View,
        mActivity: BaseActivity,
        previewLauncher: ActivityResultLauncher<Pair<String?, Int?>>,
        gridMode: Boolean
    ) : ThemeHolder(itemView, mActivity) {
        val previewLauncher: ActivityResultLauncher<Pair<String?, Int?>>
        val gridMode: Boolean
        val squareContainer: SquareFrameLayout = itemView.findViewById(R.id.squareLayout)
        var imageController: com.facebook.drawee.interfaces.DraweeController? = null
        open val textColor: Int = R.color.text_color_reverse
        /**
         * Set by the adapter's onCreateViewHolder from the status-bar mode, before the first bind
         * uses it for Glide's placeholder and error images.
         */
        var placeholderRes: Int = 0

        init {
            this.previewLauncher = previewLauncher
            this.gridMode = gridMode
            // Below P, the thumbnail is set up as a Fresco drawee with a placeholder chosen by
            // status-bar mode and a rounding overlay in the reverse text color; it reuses the
            // hierarchy's existing rounding params when it has them.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                val thumbnail = this.thumbnail as SimpleDraweeView
                val hierarchy = thumbnail.hierarchy
                hierarchy.setPlaceholderImage(
                    VideoThemeConfig.coverPlaceholderRes(!mActivity.isLightStatusBar(), false)
                )
                var roundingParams = hierarchy.roundingParams
                if (roundingParams == null) {
                    roundingParams = RoundingParams()
                }
                roundingParams.setOverlayColor(
                    ResourcesCompat.getColor(
                        mActivity.getResources(),
                        this.textColor,
                        null
                    )
                )
                hierarchy.setRoundingParams(roundingParams)
            }
        }

        /**
         * Left empty, so the base class's thumbnail load does nothing for this holder; images come
         * from loadPagThumbnail, which the adapter calls on bind.
         */
        public override fun loadThumbnail(thumbUrl: String, layerDisabled: Boolean) {
        }

        /**
         * Sends the category key of the current type, or "hot" when none is found, together with
         * the given position to the preview launcher.
         */
        open fun launchPreview(position: Int) {
            val typeKey: String? = ThemeRepository2.getCategoryKey(currentType)
            previewLauncher.launch(
                Pair<String?, Int?>(
                    if (typeKey != null) typeKey else "hot",
                    position
                )
            )
        }

        open fun loadPagThumbnail(
            entity: SlideshowEntity?,
            position: Int
        ) {
            // Returns early for a destroyed activity, because Glide.with throws for an activity
            // that is already destroyed.
            if (this.activity.isDestroyed()) {
                return
            }
            if (entity == null) {
                return
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Hot entities get the hotKey signature, so their cache entries are kept apart
                // from loads of the same path without it. DATA caching stores the fetched source
                // bytes, not decoded frames.
                val request = Glide.with(this.activity)
                    .`as`(GlideTokenAnimatedDrawable::class.java)
                    .load(entity.pagPreviewPath)
                (if (entity.isHot) request.signature(hotKey) else request)
                    .placeholder(this.placeholderRes)
                    .error(this.placeholderRes)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(object : com.bumptech.glide.request.target.CustomViewTarget<ImageView, GlideTokenAnimatedDrawable>(this.thumbnail) {
                        override fun onResourceReady(
                            resource: GlideTokenAnimatedDrawable,
                            transition: com.bumptech.glide.request.transition.Transition<in GlideTokenAnimatedDrawable>?
                        ) {
                            view.setImageDrawable(resource)
                            // The acquire here and the release in onResourceCleared use the same
                            // token, this cell's thumbnail hash code, so each view's hold is
                            // paired up.
                            resource.acquire(this@PagThemeHolder.thumbnail.hashCode())
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            view.setImageDrawable(errorDrawable)
                        }

                        override fun onResourceCleared(placeholder: Drawable?) {
                            // Releases this view's token before the drawable is replaced, while
                            // the view still shows the cleared resource.
                            if (view.drawable is GlideTokenAnimatedDrawable) {
                                (view.drawable as GlideTokenAnimatedDrawable)
                                    .release(this@PagThemeHolder.thumbnail.hashCode())
                            }
                            view.setImageDrawable(placeholder)
                        }

                        override fun onResourceLoading(placeholder: Drawable?) {
                            view.setImageDrawable(placeholder)
                        }
                    })
                // The return keeps the Fresco path below to versions before P.
                return
            }

            // Positions picked by isPreviewPosition use the autoplaying builder, which retains the
            // image on failure; all other positions use the static builder.
            if (isPreviewPosition(position)) {
                // The builders are shared companion singletons, so the old controller is handed in
                // for reuse and the request is cleared first; otherwise a null path would keep a
                // request set by an earlier bind.
                val builder: com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder =
                    enabledRequestOptions.setOldController(
                        (this.thumbnail as SimpleDraweeView).controller
                    )
                builder.setImageRequest(null)
                // The path is read from the holder's bound entity, while the resize options come
                // from the argument's preview type.
                val pagPreviewPath = this.entity!!.pagPreviewPath
                if (pagPreviewPath != null) {
                    // Only the file name is percent-encoded so the directory slashes stay intact;
                    // for example, "a b.webp" becomes "a%20b.webp". The path needs a slash, since
                    // an index of -1 makes substring throw.
                    val slashIndex = pagPreviewPath.lastIndexOf("/")
                    val directory = pagPreviewPath.substring(0, slashIndex)
                    val fileName = pagPreviewPath.substring(slashIndex + 1)
                    builder.setImageRequest(
                        ImageRequestBuilder.newBuilderWithSource(
                            Uri.parse(directory + "/" + Uri.encode(fileName))
                        )
                            .setImageDecodeOptions(imageRequestConfig)
                            .setResizeOptions(ratioSizeMap[entity.previewType])
                            .build()
                    )
                }
                this.imageController =
                    builder.build()
            } else {
                val builder: com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder =
                    disabledRequestOptions.setOldController(
                        (this.thumbnail as SimpleDraweeView).controller
                    )
                // Here the request path must be non-null, or the !! throws.
                val resRequestPath = this.entity!!.resRequestPath!!
                val slashIndex = resRequestPath.lastIndexOf("/")
                val directory = resRequestPath.substring(0, slashIndex)
                val fileName = resRequestPath.substring(slashIndex + 1)
                this.imageController =
                    builder.setImageRequest(
                        ImageRequestBuilder.newBuilderWithSource(
                            Uri.parse(directory + "/" + Uri.encode(fileName))
                        )
                            .setImageDecodeOptions(imageRequestConfig)
                            .setResizeOptions(ratioSizeMap[entity.previewType])
                            .build()
                    ).build()
            }
            (this.thumbnail as SimpleDraweeView).controller =
                this.imageController
        }

        open val isSingleSelectPicker: Boolean
            // PickThemeActivity 的选择模式为 0 时返回 true
            get() {
                val activity = this.activity
                return activity is PickThemeActivity<*> && activity.openType == 0
            }

        /**
         * In single-select picker mode, the preview needs an item index, so in grid mode the
         * adapter position is first mapped through GridIndexMapper; in other modes the theme is
         * opened or downloaded.
         */
        open fun onItemClick(entity: SlideshowEntity) {
            if (this.isSingleSelectPicker) {
                val position = if (this.gridMode) GridIndexMapper.toDataPosition(
                    this.bindingAdapterPosition
                ) else this.bindingAdapterPosition
                this.launchPreview(position)
            } else {
                this.openOrDownload()
            }
        }

        /**
         * Clicks on the download icon go to the base handler; a click anywhere else needs a bound
         * entity, or the !! throws.
         */
        override fun onClick(v: View) {
            if (v.id == R.id.download_icon) {
                super.onClick(v)
            } else {
                this.onItemClick(this.entity!!)
            }
        }

        override fun onStateRefreshed() {
            val downloadIcon = this.downloadIcon
            if (downloadIcon != null) {
                startAnimatedDrawable(downloadIcon)
            }
        }
    }

    override fun createAdapter(): PVTThemeAdapter {
        return PVTThemeAdapter()
    }

    /**
     * Adapter that, while isGridEnabled is true, shows ad slots between items and translates every
     * adapter position before reading items.
     */
    inner class PVTThemeAdapter : TypeThemeHolder.ThemeAdapter() {
        override fun updateItems(list: List<SlideshowEntity>?) {
            // For a null or empty list, scrolling is stopped before the staggered manager is
            // detached, so no fling keeps running against a missing manager.
            if ((list == null || list.isEmpty())) {
                recyclerView.stopScroll()
                if (recyclerView.layoutManager is StaggeredGridLayoutManager) {
                    recyclerView.setLayoutManager(null)
                    AdLogger.log()
                }
            } else if (recyclerView.layoutManager == null) {
                updateLayoutManager()
                AdLogger.log()
            }
            // A full data-set change is sent because, in grid mode, the item count and the ad
            // positions both depend on the list size.
            items = list
            notifyDataSetChanged()
        }

        fun toDataPosition(targetPosition: Int): Int {
            return GridIndexMapper.toDataPosition(targetPosition)
        }

        fun toAdapterPosition(targetPosition: Int): Int {
            return GridIndexMapper.toAdapterPosition(targetPosition)
        }

        override fun getItemCount(): Int {
            // In grid mode, the count includes the ad slots; for example, 5 items give 6 adapter
            // positions.
            return if (isGridEnabled) toAdapterPosition(super.getItemCount()) else super.getItemCount()
        }

        override fun getItemViewType(position: Int): Int {
            // The view type carries the preview ratio key, so onCreateViewHolder can size the cell
            // and recycled holders are only reused for the same ratio. Positions that do not
            // animate fall back to the 3:4 key.
            if (isGridEnabled && this.isAdPosition(position)) {
                return AD_ITEM_ID
            }
            val dataPosition =
                if (isGridEnabled) toDataPosition(
                    position
                ) else position
            if (isPreviewPosition(dataPosition)) {
                return (items?.get(dataPosition)?.previewType ?: RatioType._3_4).key
            } else {
                return RatioType._3_4.key
            }
        }

        fun isAdPosition(position: Int): Boolean {
            return GridIndexMapper.isAdPosition(position)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (isGridEnabled) {
                // Converts the adapter position to an item index before the base bind reads items.
                super.onBindViewHolder(holder, toDataPosition(position))
            } else {
                super.onBindViewHolder(holder, position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // 处理广告位置的viewType
            if (isGridEnabled && viewType == AD_ITEM_ID) {
                throw NotImplementedError()
            }


            val itemView = activity.getLayoutInflater()
                .inflate(itemLayoutId, parent, false)

            // 正常的主题item
            val holder = PagThemeHolder(
                itemView,
                activity,
                previewLauncher,
                isGridEnabled
            )
            // Records the holder against this adapter in a weak map, so the entry does not keep
            // the holder alive.
            holderMap[holder] = this
            val ratioType = RatioType.getRatioTypeForPreview(viewType)
            // The square factor 1 / ratio value gives height = width / value, the same height rule
            // that ratioSizeMap uses for decode sizes.
            holder.squareContainer.setSquare(SquareSizeFactory.create(0, 1.0f / ratioType.value))
            holder.placeholderRes = VideoThemeConfig.coverPlaceholderRes(
                !holder.activity.isLightStatusBar(),
                false
            )

            // Below P, the drawee hierarchy also needs the placeholder, since the Glide path that
            // uses placeholderRes runs only on P and later.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                (holder.thumbnail as SimpleDraweeView).getHierarchy()
                    .setPlaceholderImage(holder.placeholderRes)
            }
            return holder
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)

            if (holder is PagThemeHolder) {
                // Detaching the Fresco controller on recycle lets the drawee drop its image, and
                // clears the holder's reference to that controller.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    val view = holder.thumbnail as SimpleDraweeView
                    view.controller = null
                    holder.imageController = null
                }
            }
        }

        override val itemLayoutId: Int = R.layout.item_all_theme_staggered

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any?>
        ) {
            // Skips binding once the activity is destroyed, matching the early return in
            // loadPagThumbnail.
            if (activity.isDestroyed()) {
                return
            }
            if (holder is PagThemeHolder) {
                // 非广告位置的正常处理
                val dataPosition =
                    if (isGridEnabled) toDataPosition(
                        position
                    ) else position
                // A "refresh_render" payload reloads only the thumbnail and skips the base bind;
                // any other bind runs the base bind with the adapter position first and then loads
                // the thumbnail by item index.
                if (payloads.contains("refresh_render")) {
                    holder.loadPagThumbnail(items!![dataPosition], dataPosition)
                } else {
                    super.onBindViewHolder(holder, position, payloads)
                    holder.loadPagThumbnail(
                        items!![dataPosition],
                        dataPosition
                    )
                }
            }
        }

        private val holderMap = WeakHashMap<PagThemeHolder, PVTThemeAdapter>()
    }

    companion object {
        private val layoutRes: Int = R.layout.layout_recyclerview_pagtheme

        /**
         * Glide signature added to hot entities, so their cached images are keyed apart from the
         * same path loaded without it.
         */
        val hotKey: com.bumptech.glide.signature.ObjectKey = com.bumptech.glide.signature.ObjectKey("hot")

        /**
         * Read once when the companion object is initialized; later memory changes do not alter
         * which positions animate.
         */
        val isLowMemory: Boolean = MemoryPolicy.isLowMemory()

        /**
         * Shared builder for animated previews: animations autoplay and the last image is kept
         * when a load fails.
         */
        private val enabledRequestOptions: com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder by lazy {
            com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setRetainImageOnFailure(true)
        }

        /**
         * Shared builder for static cells: no autoplay, and nothing is retained on failure.
         */
        private val disabledRequestOptions: com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder by lazy {
            com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(false).setRetainImageOnFailure(false)
        }

        /**
         * Not forcing a static image lets animated sources decode as animations.
         */
        val imageRequestConfig: com.facebook.imagepipeline.common.ImageDecodeOptions by lazy {
            com.facebook.imagepipeline.common.ImageDecodeOptions.newBuilder().setForceStaticImage(false).build()
        }

        /**
         * Width is always thumbnailSize; height is thumbnailSize divided by the ratio value and
         * truncated by toInt, while 1:1 uses thumbnailSize for both sides.
         */
        val ratioSizeMap: Map<RatioType, com.facebook.imagepipeline.common.ResizeOptions> by lazy {
            mapOf(
                RatioType._1_1 to com.facebook.imagepipeline.common.ResizeOptions(thumbnailSize, thumbnailSize),
                RatioType._16_9 to com.facebook.imagepipeline.common.ResizeOptions(thumbnailSize, (thumbnailSize / RatioType._16_9.value).toInt()),
                RatioType._3_4 to com.facebook.imagepipeline.common.ResizeOptions(thumbnailSize, (thumbnailSize / RatioType._3_4.value).toInt()),
                RatioType._4_3 to com.facebook.imagepipeline.common.ResizeOptions(thumbnailSize, (thumbnailSize / RatioType._4_3.value).toInt()),
                RatioType._9_16 to com.facebook.imagepipeline.common.ResizeOptions(thumbnailSize, (thumbnailSize / RatioType._9_16.value).toInt())
            )
        }

        val thumbnailSize: Int by lazy {
            135
        }

        /**
         * 广告位置对应的item ID
         */
        private const val AD_ITEM_ID = -1

        // 低内存时只有部分位置使用动态预览
        fun isPreviewPosition(position: Int): Boolean {
            // Example on a low-memory device: positions 0–2 animate and 3 does not, repeating up
            // to 19. From 20 to 39, only even positions animate, and from 40 on only 41, 45, 49
            // and so on.
            if (!isLowMemory) {
                return true
            }
            if (position < 20) {
                return position % 4 < 3
            }
            if (position in 20..<40) {
                return position % 2 == 0
            }
            return position % 4 == 1
        }
    }
}
