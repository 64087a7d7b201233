/*
 * Shows theme entries in a staggered grid, where each cell's shape comes from the entry's preview
 * ratio and its image is loaded with Glide on Android P and above or with a Fresco controller
 * below that. getItemViewType turns a position into a RatioType key, onCreateViewHolder sizes the
 * cell from that key, and onBindViewHolder finishes with bindPreview. isPagPreviewPosition, driven
 * by the low-memory flag, picks which positions get the animated preview path and which get the
 * static resource path. Tapping an entry in AllThemeActivity mode 0 opens the theme preview
 * through themeLauncher, and the result callback re-runs the download-state handling for this
 * fragment's themeType.
 */
package com.prisario.videoeditor.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import org.greenrobot.eventbus.Subscribe as Subscriber
import category.ThemeCategory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.videoeditor.Event.DownloadStateEvent
import com.prisario.videoeditor.Event.OwnerTag
import com.prisario.videoeditor.theme.activity.AllThemeActivity
import com.prisario.videoeditor.activity.PickThemeActivity
import com.prisario.videoeditor.activity.ThemePreviewActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.utils.hideView
import com.prisario.videoeditor.view.square.SquareFrameLayout
import com.prisario.videoeditor.view.square.SquareRatio
import display.DisplayUtils
import app.imagecache.MemoryPolicy
import photo.music.video.maker.slideshow.R
import placeholder.PlaceholderDrawable
import placeholder.PlaceholderStyle
import trace.Tracer

open class PagThemeFragment : TypeThemeFragment() {
    /**
     * Keeps the base listener behaviour and adds a Tracer mark at each request stage: start,
     * success, failure and cancellation.
     */
    private class ImageRequestListener : com.facebook.imagepipeline.listener.BaseRequestListener() {
        override fun onRequestStart(
            request: ImageRequest,
            callerContext: Any,
            requestId: String,
            isPrefetch: Boolean
        ) {
            super.onRequestStart(request, callerContext, requestId, isPrefetch)
            Tracer.mark()
        }

        override fun onRequestSuccess(request: ImageRequest, requestId: String, isPrefetch: Boolean) {
            super.onRequestSuccess(request, requestId, isPrefetch)
            Tracer.mark()
        }

        override fun onRequestFailure(
            request: ImageRequest,
            requestId: String,
            throwable: Throwable,
            isPrefetch: Boolean
        ) {
            super.onRequestFailure(request, requestId, throwable, isPrefetch)
            Tracer.mark()
        }

        override fun onRequestCancellation(requestId: String) {
            super.onRequestCancellation(requestId)
            Tracer.mark()
        }
    }

    /**
     * Read once on first access, so a later change in memory state does not affect it; when true,
     * isPagPreviewPosition limits which positions get animated previews.
     */
    val isThemeFlagEnabled by lazy { MemoryPolicy.isLowMemory() }
    /**
     * Fixed at 135 and used as the decode width in ratioSizes, as well as the base for each height
     * there.
     */
    val rotation by lazy {
        135
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_recyclerview_pagtheme
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun onViewReady(
        view: View?,
        inflater: LayoutInflater,
        bundle: Bundle?
    ) {
        super.onViewReady(view, inflater, bundle)
    }

    override fun createAdapter(): ThemeAdapter {
        return PVTThemeAdapter(baseActivity)
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.item_all_theme_staggered
    }

    /**
     * Uses 3 columns on large screens and 2 otherwise. GAP_HANDLING_NONE stops the manager from
     * moving items to fill gaps, and turning off change animations stops "refresh_render" updates
     * from cross-fading the cell.
     */
    override fun setupLayoutManager() {
        val columnCount = when {
            DisplayUtils.isLargeScreen(baseActivity) -> {
                3
            }
            else -> {
                2
            }
        }

        val manager = StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL).apply {
            // 预渲染
            isItemPrefetchEnabled = true
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }

        (recyclerView.itemAnimator as? DefaultItemAnimator)?.apply {
            supportsChangeAnimations = false
        }

        recyclerView.apply {
            layoutManager = manager
            // 设置 RecyclerView 的固定大小
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
        }
    }

    /**
     * Registers the launcher again, so the instance made in the property initializer is replaced;
     * both registrations happen before the fragment is started, which registerForActivityResult
     * requires.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        themeLauncher = registerForActivityResult(ThemePreviewActivity.ThemePreviewContract(), launchCallback)
    }

    /**
     * Delegates to the base handler; the annotation makes EventBus deliver OwnerTag events to this
     * method.
     */
    @Subscriber
    override fun onDownloadStateChange(event: OwnerTag) {
        super.onDownloadStateChange(event)
    }

    /**
     * Ignores the returned pair and refreshes download state with an event built from this
     * fragment and themeType.
     */
    private val launchCallback =
        ActivityResultCallback<Pair<Boolean, Int>> { pair ->
            onDownloadStateChange(
                DownloadStateEvent.get(
                    this,
                    themeType
                )
            )
        }

    /**
     * Must stay below launchCallback, because properties initialize in declaration order and a
     * launcher declared first would receive a null callback.
     */
    var themeLauncher: ActivityResultLauncher<Pair<String, Int>> =
        registerForActivityResult(ThemePreviewActivity.ThemePreviewContract(), launchCallback)
        private set

    open inner class PVTThemeAdapter(
        activity: BaseActivity
    ) : ThemeAdapter(activity) {
        /**
         * Shared by every holder: each Fresco bind calls setOldController on this same builder and
         * then builds from it. Animations play, and the last image stays visible if a load fails.
         */
        private val enabledOptions by lazy {
            com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setRetainImageOnFailure(true)
        }
        /**
         * Used for positions without a preview: animations do not autoplay, and the image is not
         * kept on failure.
         */
        private val disabledOptions by lazy {
            com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(false)
                .setRetainImageOnFailure(false)
        }
        /**
         * Leaves animated images decodable as animations rather than forcing their first frame.
         */
        val builderOptions by lazy {
            com.facebook.imagepipeline.common.ImageDecodeOptions.newBuilder()
                .setForceStaticImage(false)
                .build()
        }
        /**
         * Each size is 135 wide, with a height of 135 divided by the ratio value, truncated to an
         * Int; a value of 1.5, for example, gives 135x90. _3_4 has no entry, so its lookup returns
         * null and no resize is requested.
         */
        val ratioSizes by lazy {
            mapOf(
                RatioType._1_1 to com.facebook.imagepipeline.common.ResizeOptions(rotation, rotation),
                RatioType._16_9 to com.facebook.imagepipeline.common.ResizeOptions(rotation, (rotation / RatioType._16_9.value).toInt()),
                RatioType._3_2 to com.facebook.imagepipeline.common.ResizeOptions(rotation, (rotation / RatioType._3_2.value).toInt()),
                RatioType._4_3 to com.facebook.imagepipeline.common.ResizeOptions(rotation, (rotation / RatioType._4_3.value).toInt()),
                RatioType._9_16 to com.facebook.imagepipeline.common.ResizeOptions(rotation, (rotation / RatioType._9_16.value).toInt()),
            )
        }

        val requestListener: com.facebook.imagepipeline.listener.BaseRequestListener by lazy {
            ImageRequestListener()
        }

        /**
         * With the "refresh_render" payload the base bind is skipped and only the preview is
         * reloaded; otherwise the full bind runs first. The cast holds because onCreateViewHolder
         * only ever creates PagThemeHolder.
         */
        override fun onBindViewHolder(holder: ThemeHolder, i: Int, payloads: MutableList<Any>) {
            when (true) {
                (!payloads.contains(
                    "refresh_render"
                )) -> {
                    super.onBindViewHolder(holder, i, payloads)
                }

                else -> {

                }
            }

            (holder as PagThemeHolder).bindPreview(i)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ThemeHolder {
            return PagThemeHolder(
                this@PagThemeFragment.layoutInflater.inflate(
                    this@PagThemeFragment.getItemLayoutRes(),
                    parent, false
                )
            ).apply {
                // The view type is a RatioType key from getItemViewType. The cell's aspect is set
                // only here, at creation, so the separate view types per ratio keep a recycled
                // holder at the right shape.
                val previewSize = RatioType.getRatioTypeForPreview(viewType)
                squareLayout.setSquare(SquareRatio.of(0, 1 / previewSize.value.toFloat()))
            }
        }

        /**
         * Non-preview positions always get the _3_4 key whatever the entity's previewType is, and
         * a missing list or entity also falls back to _3_4.
         */
        override fun getItemViewType(position: Int): Int {
            if (!isPagPreviewPosition(position)) {
                return RatioType._3_4.key
            }

            return (themes?.get(position)?.previewType ?: RatioType._3_4).key
        }

        /**
         * Below P the Fresco controller is detached on recycle, and the stored controller is
         * cleared too; from P on, Glide is used and nothing extra is done.
         */
        override fun onViewRecycled(holder: ThemeHolder) {
            super.onViewRecycled(holder)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                (holder.themeIcon as SimpleDraweeView).controller = null
                (holder as PagThemeHolder).apply {
                    imageController = null
                }
            }
        }

        open inner class PagThemeHolder(itemView: View) : ThemeHolder(itemView) {
            var imageController: com.facebook.drawee.interfaces.DraweeController? = null
            val squareLayout: SquareFrameLayout = itemView.findViewById(R.id.squareLayout)
            /**
             * Stops when no entity exists at the position or the activity is destroyed, since a
             * Glide load cannot start for a destroyed activity. On P and above the Glide path is
             * used for every position, whatever isPagPreviewPosition returns.
             */
            open fun bindPreview(position: Int) {
                val entity = themes?.get(position) ?: return
                if (baseActivity.isDestroyed) return

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val requestBuilder =
                        Glide.with(
                            baseActivity
                        ).load(entity.pagPreviewPath)
                    // Builds separate placeholder and error drawables with the same style,
                    // animated unless memory is low. DiskCacheStrategy.DATA caches the source
                    // bytes instead of the resized result.
                    requestBuilder
                        .placeholder(
                            PlaceholderDrawable.create(
                                PlaceholderStyle,
                                enableAnimation = !MemoryPolicy.isLowMemory(),
                                roundedCorner = false
                            )
                        )
                        .error(
                            PlaceholderDrawable.create(
                                PlaceholderStyle,
                                enableAnimation = !MemoryPolicy.isLowMemory(),
                                roundedCorner = false
                            )
                        )
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(themeIcon)
                    return
                }
                val requestBuilder: ImageRequestBuilder
                val controllerBuilder: com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
                // The path must contain a slash, or substring(0, -1) throws. Only the text after
                // the first slash is URI-encoded, so "dir/my file.webp" becomes
                // "dir/my%20file.webp", while any later slashes become %2F. setOldController lets
                // Fresco reuse the view's existing controller.
                if (isPagPreviewPosition(position)) {
                    controllerBuilder = enabledOptions
                        .setOldController((themeIcon as SimpleDraweeView).controller) as com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
                    val fullPath = getEntity()!!.pagPreviewPath
                    val firstSlashIndex = fullPath.indexOf("/")
                    val folderPath = fullPath.substring(0, firstSlashIndex)
                    val fileName = fullPath.substring(firstSlashIndex + 1)
                    val encodedPath = folderPath + "/" + Uri.encode(fileName)
                    val imageUri = Uri.parse(encodedPath)
                    requestBuilder = ImageRequestBuilder.newBuilderWithSource(imageUri)
                        .setRequestListener(requestListener)
                        .setImageDecodeOptions(builderOptions)
                        .setResizeOptions(ratioSizes[entity.previewType])
                } else {
                    // The static path uses the same split-and-encode steps but sets no decode or
                    // resize options.
                    controllerBuilder = disabledOptions
                        .setOldController((themeIcon as SimpleDraweeView).controller) as com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
                    val fullPath = getEntity()!!.resRequestPath
                    val firstSlashIndex = fullPath.indexOf("/")
                    val folderPath = fullPath.substring(0, firstSlashIndex)
                    val fileName = fullPath.substring(firstSlashIndex + 1)
                    val encodedPath = folderPath + "/" + Uri.encode(fileName)
                    val imageUri = Uri.parse(encodedPath)
                    requestBuilder = ImageRequestBuilder.newBuilderWithSource(imageUri)
                        .setRequestListener(requestListener)
                }

                // Stored on the holder so onViewRecycled can clear it below P.
                imageController = controllerBuilder.setImageRequest(requestBuilder.build()).build()
                (themeIcon as SimpleDraweeView).controller = imageController
            }

            /**
             * Clicks on the download icon keep the base behaviour, and any other click opens the
             * entity.
             */
            override fun onClick(v: View) {
                if (v.id == R.id.download_icon) {
                    super.onClick(v)
                } else {
                    onEntityClicked(getEntity()!!)
                }
            }

            /**
             * In PickThemeActivity with openType 0 the progress view and the download icon are
             * both hidden; every other case uses the base check.
             */
            override fun checkDownloadState() {
                when (baseActivity) {

                    is PickThemeActivity<*> -> if ((baseActivity as PickThemeActivity<*>).openType == 0) {
                        progressView.visibility = View.GONE
                        downloadIcon?.visibility = View.GONE
                    } else {
                        super.checkDownloadState()
                    }
                    else -> super.checkDownloadState()
                }
            }

            /**
             * Left empty, so any cover load the base holder asks for has no effect; the image
             * comes from bindPreview.
             */
            override fun loadCover(filePath: String, recordNew: Boolean) {

            }

            /**
             * Hides the download icon after each bind, if the layout has one.
             */
            override fun onBindComplete() {
                downloadIcon?.let {
                    hideView(it)
                }
            }

            /**
             * In AllThemeActivity mode 0 it launches the preview with the category name (or "hot"
             * when none is found) and the adapter position; in other modes and activities it falls
             * back to onItemClick.
             */
            open fun onEntityClicked(entity: SlideshowEntity) {
                when (baseActivity) {
                    is AllThemeActivity -> {
                        when ((baseActivity as AllThemeActivity).getMode()) {
                            0 -> {
                                Tracer.mark()
                                themeLauncher.launch((ThemeCategory.getName(themeType) ?: "hot") to bindingAdapterPosition)
                            }
                            else -> {
                                onItemClick()
                            }
                        }
                    }
                    else -> {
                        onItemClick()
                    }
                }
            }
        }

        /**
         * When the flag is false, every position counts. Otherwise, below 20 three of every four
         * count (7%4=3 gives false); from 20 to 39 only even positions count (22 counts); from 40
         * up only position%4==1 counts (41 counts, 42 does not).
         */
        fun isPagPreviewPosition(position: Int): Boolean {
            return !isThemeFlagEnabled || when {
                position < 20 -> position % 4 < 3
                position in 20..39 -> position % 2 == 0
                else -> position % 4 == 1
            }
        }
    }

    companion object FragmentFactory {

        /**
         * Stores the type in the arguments bundle under "themeType".
         */
        fun createInstance(type: Int): PagThemeFragment {
            val fragment = PagThemeFragment()
            fragment.arguments = Bundle().apply {
                putInt("themeType", type)
            }
            return fragment
        }
    }
}
