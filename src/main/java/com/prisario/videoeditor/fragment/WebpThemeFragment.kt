/*
 * Shows themes in a staggered grid where each cell shows an animated or still preview sized to the
 * theme's ratio. When VideoThemeConfig.needsLegacyStorage() is true, cells load through Fresco
 * drawee controllers; otherwise they load a GlideTokenAnimatedDrawable through Glide. The adapter
 * keeps every holder it creates in a weak map, so clearFresco can stop and empty their images
 * before the preview screen opens. A later reloadFresco call rebinds them with a "refresh_render"
 * payload. On API 28 and up, lifecycle pause and resume events stop and restart any
 * AnimatedImageDrawable shown in the visible cells.
 */
package com.prisario.videoeditor.fragment

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import app.imagecache.MemoryPolicy

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.videoeditor.Event.OwnerTag
import com.prisario.videoeditor.activity.PickThemeActivity
import com.prisario.videoeditor.activity.ThemePreviewActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.theme.manager.ThemeManager
import com.prisario.videoeditor.utils.TokenAnimatedDrawable as GlideTokenAnimatedDrawable
import com.prisario.videoeditor.utils.hideView
import com.prisario.videoeditor.view.recyclerview.SafeStaggeredGridLayoutManager
import com.prisario.videoeditor.view.square.SquareFrameLayout
import com.prisario.videoeditor.view.square.SquareSizeFactory

import app.util2.AdLogger
import com.bumptech.glide.signature.ObjectKey as DecoderBinder
import app.util2.Logger
import common.ScreenUtils

import org.greenrobot.eventbus.Subscribe

import photo.music.video.maker.slideshow.R

import app.dimen.VideoThemeConfig
import app.dimen.getPlaceholderRes

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder as ControllerBuilder
import com.facebook.drawee.backends.pipeline.Fresco as ThemeAnalytics

import com.facebook.imagepipeline.common.ImageDecodeOptions as DecodeOptions
import com.facebook.imagepipeline.common.ResizeOptions as ResizeSize

import com.facebook.drawee.interfaces.DraweeController as ImageController

import com.bumptech.glide.request.target.CustomViewTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ResourceTransition

import com.facebook.imagepipeline.listener.BaseRequestListener as RequestListenerBase

/**
 * Fragment whose list cells are PVTThemeAdapter holders; the frescoCleared flag pairs each
 * clearFresco call with at most one reloadFresco.
 */
open class WebpThemeFragment : TypeThemeFragment() {

    companion object {
        /**
         * Glide signature added only to hot themes, so a hot entry and a plain entry with the same
         * path get separate cache keys.
         */
        val HOT_KEY: DecoderBinder = DecoderBinder("hot")

        @JvmStatic
        private fun checkFrescoSupported(): Boolean {
            // The Fresco paths count as enabled exactly when MemoryPolicy reports low memory; the
            // result is read once through the lazy frescoEnabled field.
            return MemoryPolicy.isLowMemory()
        }

        @JvmStatic
        private fun onPreviewResult(fragment: WebpThemeFragment, result: Pair<Boolean, Int>) {
            // Builds an OwnerTag for this fragment and its themeType and passes it to
            // onDownloadStateChange, so a return from the preview screen goes through the same
            // handler as bus events.
            val tag = OwnerTag.create(fragment, fragment.themeType)
            fragment.onDownloadStateChange(tag)
        }

        @JvmStatic
        private fun buildAnimatedOptions(): ControllerBuilder {
            // Builder for animated previews: animations start by themselves, and the last image
            // stays visible when a later request fails.
            return ThemeAnalytics.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setRetainImageOnFailure(true)
        }

        @JvmStatic
        private fun buildStaticOptions(): ControllerBuilder {
            // Builder for still images: no autoplay, and a failed request does not keep the
            // earlier image.
            return ThemeAnalytics.newDraweeControllerBuilder()
                .setAutoPlayAnimations(false)
                .setRetainImageOnFailure(false)
        }

        @JvmStatic
        private fun buildDecodeOptions(): DecodeOptions {
            // Decode options that leave setDecodeAllFrames off, so animated sources are not fully
            // decoded up front.
            return DecodeOptions
                .newBuilder().setDecodeAllFrames(false).build()
        }

        @JvmStatic
        private fun createListener(): RequestListenerBase {
            // Every callback first runs the base behaviour and then logs through AdLogger; nothing
            // else is done with the request.
            return object : RequestListenerBase() {

                override fun onRequestCancellation(requestId: String) {
                    super.onRequestCancellation(requestId)
                    AdLogger.log()
                }

                override fun onRequestFailure(
                    request: ImageRequest,
                    requestId: String,
                    throwable: Throwable,
                    isPrefetch: Boolean
                ) {
                    super.onRequestFailure(request, requestId, throwable, isPrefetch)
                    AdLogger.log()
                }

                override fun onRequestStart(
                    request: ImageRequest,
                    callerContext: Any,
                    requestId: String,
                    isPrefetch: Boolean
                ) {
                    super.onRequestStart(request, callerContext, requestId, isPrefetch)
                    AdLogger.log()
                }

                override fun onRequestSuccess(request: ImageRequest, requestId: String, isPrefetch: Boolean) {
                    super.onRequestSuccess(request, requestId, isPrefetch)
                    AdLogger.log()
                }
            }
        }

        @JvmStatic
        private fun getDefaultPreviewWidth(): Int {
            // Fixed preview width in pixels, used as the resize width for every ratio.
            return 135
        }

        @JvmStatic
        private fun buildRatioSpecs(fragment: WebpThemeFragment): Map<RatioType, ResizeSize> {
            // Each entry resizes to the preview width and a height of width divided by the ratio's
            // value, cut toward zero by toInt; a value of 1.5 would give 135 x 90. Only these five
            // ratios are listed, so a lookup for any other type, such as _3_4, returns null.
            return mapOf(
                RatioType._1_1 to
                    ResizeSize(fragment.getPreviewWidth(), fragment.getPreviewWidth()),
                RatioType._16_9 to
                    ResizeSize(
                        fragment.getPreviewWidth(),
                        (fragment.getPreviewWidth() / RatioType._16_9.value).toInt()
                    ),
                RatioType._3_2 to
                    ResizeSize(
                        fragment.getPreviewWidth(),
                        (fragment.getPreviewWidth() / RatioType._3_2.value).toInt()
                    ),
                RatioType._4_3 to
                    ResizeSize(
                        fragment.getPreviewWidth(),
                        (fragment.getPreviewWidth() / RatioType._4_3.value).toInt()
                    ),
                RatioType._9_16 to
                    ResizeSize(
                        fragment.getPreviewWidth(),
                        (fragment.getPreviewWidth() / RatioType._9_16.value).toInt()
                    )
            )
        }
    }

    private val layoutResId: Int = R.layout.layout_recyclerview_pagtheme
    private val itemLayoutResId: Int = R.layout.item_all_theme_staggered

    /**
     * True between a clearFresco call that ran and the next reloadFresco; it keeps both calls from
     * repeating.
     */
    private var frescoCleared: Boolean = false
    /**
     * Lazy, so MemoryPolicy is asked once per fragment instance and the answer stays fixed
     * afterwards.
     */
    private val frescoEnabled: Boolean by lazy { checkFrescoSupported() }
    @get:JvmName("lazyPreviewWidth") private val previewWidth: Int by lazy { getDefaultPreviewWidth() }

    /**
     * Results from the preview activity go to onPreviewResult with this fragment.
     */
    private val previewCallback: ActivityResultCallback<Pair<Boolean, Int>> =
        ActivityResultCallback { result -> onPreviewResult(this, result) }

    /**
     * Registered once when the field is set up and again in onAttach; launchPreview uses whichever
     * launcher was assigned last.
     */
    var previewLauncher: ActivityResultLauncher<Pair<String, Int>> =
        registerForActivityResult(ThemePreviewActivity.ThemePreviewContract(), previewCallback)
        private set

    override fun setupLayoutManager() {
        val spanCount: Int

        // Large screens get three columns, all others two.
        if (ScreenUtils.isLargeScreen(baseActivity)) {
            spanCount = 3
        } else {
            spanCount = 2
        }

        val layoutManager =
            SafeStaggeredGridLayoutManager(
                spanCount,
                StaggeredGridLayoutManager.VERTICAL
            )

        layoutManager.setItemPrefetchEnabled(true)
        // GAP_HANDLING_NONE stops the layout manager from moving items between columns to close
        // gaps, so cells stay in the columns they were first laid out in.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)

        val defaultItemAnimator: SimpleItemAnimator?

        val animator: RecyclerView.ItemAnimator? = recyclerView.itemAnimator

        // Only a DefaultItemAnimator is changed; any other animator, or none, is left alone.
        if (animator is DefaultItemAnimator) {
            defaultItemAnimator = animator
        } else {
            defaultItemAnimator = null
        }

        // With change animations off, the "refresh_render" rebinds from reloadFresco swap images
        // in place with no cross-fade.
        defaultItemAnimator?.setSupportsChangeAnimations(false)

        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
    }

    fun clearFresco() {
        // Does nothing when the Fresco path is off, the view is gone, or the images are already
        // cleared.
        if (!isFrescoEnabled() || rootView == null || frescoCleared) {
            return
        }

        Logger.d("Webp", "clearFresco ${hashCode()}")

        // The cast holds because createAdapter always builds a PVTThemeAdapter.
        val adapter: PVTThemeAdapter? = this.adapter as PVTThemeAdapter?

        if (adapter != null) {
            // Walks every holder this adapter created that is still in the weak map, whether or
            // not it is on screen now.
            for ((key, _) in adapter.holderAdapters) {
                val c: ImageController? = key.getController()

                var animatable: Animatable? = null
                if (c != null) {
                    animatable = c.getAnimatable()
                }
                if (animatable != null) {
                    animatable.stop()
                }

                // Stops the running animation first, then sets a null URI, so the drawee no longer
                // shows that image.
                val icon: SimpleDraweeView = key.themeIcon as SimpleDraweeView
                icon.setImageURI(null as Uri?)
            }
        }

        // Set last, so reloadFresco will rebind these cells once the user comes back.
        frescoCleared = true
    }

    open fun launchPreview(position: Int) {
        AdLogger.log()
        // Images are released before the preview activity starts, so the grid's animations do not
        // keep running behind it.
        clearFresco()

        // Sends the theme type key with the tapped position; when ThemeManager has no key for the
        // type, "hot" is sent.
        previewLauncher.launch(
            Pair(
                ThemeManager.getTypeKey(
                    themeType
                ) ?: "hot", position
            )
        )
    }

    fun isFrescoEnabled(): Boolean {
        return frescoEnabled
    }

    fun getPreviewWidth(): Int {
        return previewWidth
    }

    fun reloadFresco() {
        // Runs only after a clearFresco has emptied the cells.
        if (!isFrescoEnabled() || !frescoCleared) {
            return
        }

        Logger.d("Webp", "reloadFresco ${hashCode()}")

        val adapter: ThemeAdapter? = this.adapter

        // The payload makes onBindViewHolder call only bindPreview and skip the base bind for
        // every item.
        adapter?.notifyItemRangeChanged(0, adapter.itemCount, "refresh_render")

        // Reset so a later clearFresco can run again.
        frescoCleared = false
    }

    fun setAnimatedDrawablesRunning(running: Boolean) {
        AdLogger.log()

        val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager

        if (layoutManager != null) {
            var i: Int = 0

            // Only attached children are visited; off-screen and recycled holders are not touched.
            while (i < layoutManager.childCount) {
                val child: View? = layoutManager.getChildAt(i)
                val holder: PVTThemeAdapter.PagThemeHolder? =
                    recyclerView.getChildViewHolder(child!!) as PVTThemeAdapter.PagThemeHolder?

                val drawable: Drawable? =
                    holder?.themeIcon?.drawable

                // Drawables of any other type, including the Glide token drawable, are left as
                // they are.
                if (drawable is AnimatedImageDrawable) {
                    if (running) {
                        drawable.start()
                    } else {
                        drawable.stop()
                    }
                }

                i++
            }
        }
    }

    open fun isPickSingleMode(): Boolean {
        // Single-pick mode means the host is a PickThemeActivity with openType 0; any other host
        // is never in that mode.
        return if (baseActivity is PickThemeActivity<*>) {
            val openType: Int = (baseActivity as PickThemeActivity<*>).openType
            openType == 0
        } else {
            false
        }
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }

    override fun onViewReady(view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onViewReady(view, inflater, savedInstanceState)

        // AnimatedImageDrawable exists only from API 28, so the observer is added only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            viewLifecycleOwner.lifecycle.addObserver(
                LifecycleEventObserver { source: LifecycleOwner, event: Lifecycle.Event ->
                    if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_RESUME) {
                        // ON_RESUME restarts the animations and ON_PAUSE stops them; other
                        // lifecycle events are ignored.
                        val running: Boolean = event == Lifecycle.Event.ON_RESUME
                        setAnimatedDrawablesRunning(running)
                    }
                })
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Replaces the launcher from field setup with a new registration that uses the same
        // contract and callback.
        previewLauncher =
            registerForActivityResult(ThemePreviewActivity.ThemePreviewContract(), previewCallback)
    }

    @Subscribe
    override fun onDownloadStateChange(state: OwnerTag) {
        super.onDownloadStateChange(state)
    }

    override fun createAdapter(): ThemeAdapter {
        return PVTThemeAdapter(baseActivity)
    }

    override fun getItemLayoutRes(): Int {
        return itemLayoutResId
    }

    open inner class PVTThemeAdapter(activity: BaseActivity) :
        ThemeAdapter(activity) {

        private val listener: RequestListenerBase by lazy { createListener() }

        /**
         * Builders are made once per adapter and reused for every bind, so bindPreview resets
         * their image request each time.
         */
        private val animatedOptions: ControllerBuilder by lazy {
            buildAnimatedOptions()
        }

        private val staticOptions: ControllerBuilder by lazy {
            buildStaticOptions()
        }

        /**
         * Shared by both the animated and the still Fresco requests.
         */
        val decodeOptions: DecodeOptions by lazy {
            buildDecodeOptions()
        }

        /**
         * Built lazily from the fragment's preview width, once per adapter.
         */
        val ratioSpecs: Map<RatioType, ResizeSize> by lazy {
            buildRatioSpecs(this@WebpThemeFragment)
        }

        /**
         * Weak keys let holders that are no longer referenced drop out of the map, so clearFresco
         * cannot keep them alive.
         */
        val holderAdapters: java.util.WeakHashMap<PagThemeHolder, PVTThemeAdapter> =
            java.util.WeakHashMap<PagThemeHolder, PVTThemeAdapter>()

        override fun onBindViewHolder(
            holder: ThemeHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // The refresh payload rebinds only the preview image; a plain bind runs the base bind
            // first and then the preview.
            if (payloads.contains("refresh_render")) {
                (holder as PagThemeHolder).bindPreview(position)
            } else {
                super.onBindViewHolder(holder, position, payloads)
                (holder as PagThemeHolder).bindPreview(position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder {
            val view: View = this@WebpThemeFragment.layoutInflater
                .inflate(this@WebpThemeFragment.getItemLayoutRes(), parent, false)
            val holder: PagThemeHolder = PagThemeHolder(view)
            // Each new holder is recorded so clearFresco can reach it later.
            holderAdapters.put(holder, this)
            val ratioType: RatioType = RatioType.getRatioTypeForPreview(viewType)
            // The cell's shape factor is the reciprocal of the ratio value; a value of 1.5 gives
            // about 0.667.
            val factor: Float = 1.0f / ratioType.value
            holder.squareLayout.setSquare(SquareSizeFactory.create(0, factor))
            return holder
        }

        override fun getItemViewType(position: Int): Int {
            // Cells that show the still image all use the _3_4 view type, whatever their own
            // preview type is.
            if (!shouldUsePreview(position)) {
                return RatioType._3_4.key
            }

            // A missing theme list, missing entity or missing preview type all fall back to _3_4.
            val entity: SlideshowEntity? = themes?.get(position)

            val ratioType: RatioType? = entity?.getPreviewType()

            return (if (ratioType == null) RatioType._3_4 else ratioType).key
        }

        // With Fresco only part of the items load the animated preview, the rest load the static image
        fun shouldUsePreview(position: Int): Boolean {
            // When the Fresco path is off, every position gets the animated preview. Otherwise,
            // below 20 positions 0, 1 and 2 of every four do (3 does not), from 20 to 39 only even
            // positions do, and from 40 on only positions one past a multiple of four, such as 41
            // and 45.
            return if (!isFrescoEnabled()) {
                true
            } else if (position < 20) {
                return position % 4 < 3
            } else if (20 <= position && position < 40) {
                return position % 2 == 0
            } else {
                return position % 4 == 1
            }
        }

        override fun onViewRecycled(holder: ThemeHolder) {
            super.onViewRecycled(holder)
            // Below API 28 a recycled cell drops its drawee controller and the one stored in the
            // holder.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                (holder.themeIcon as SimpleDraweeView).setController(null)
                (holder as PagThemeHolder).setController(null)
            }
        }

        open inner class PagThemeHolder(itemView: View) :
            ThemeHolder(itemView) {

            /**
             * Last controller built by bindPreview; clearFresco reads it to stop the animation.
             */
            private var controller: ImageController? = null

            val squareLayout: SquareFrameLayout =
                itemView.findViewById(R.id.squareLayout)

            /**
             * Picks the loader at bind time: Fresco controllers when needsLegacyStorage() is true,
             * Glide otherwise. A null entity, or a destroyed activity, leaves the cell untouched.
             */
            open fun bindPreview(position: Int) {
                val themes: List<SlideshowEntity?>? = this@PVTThemeAdapter.themes
                val entity: SlideshowEntity? = themes?.get(position)

                if (entity != null) {
                    if (this@WebpThemeFragment.baseActivity.isDestroyed) {
                        return
                    }

                    val themeConf = VideoThemeConfig

                    // Inside the Fresco branch, shouldUsePreview decides between the animated
                    // preview path and the still resource path.
                    if (themeConf.needsLegacyStorage()) {
                        if (shouldUsePreview(position)) {
                            // The old controller is passed so Fresco can reuse it. The request is
                            // reset to null because the builder is shared, so a null path here
                            // leaves no request from an earlier cell.
                            val builder: ControllerBuilder = animatedOptions
                                .setOldController((themeIcon as SimpleDraweeView).controller)
                                .setImageRequest(null)

                            val path: String? = this.entity!!.getPagPreviewPath()
                            if (path != null) {
                                // Only the file name after the last separator is encoded
                                val index: Int = path.lastIndexOf("/")
                                val domain: String = path.substring(0, index)
                                val encodedPath: String = path.substring(index + 1)
                                // For a path "a/b/my theme.webp" the domain is "a/b" and only "my
                                // theme.webp" is encoded, giving "a/b/my%20theme.webp"; the resize
                                // size comes from the entity's preview type.
                                builder.setImageRequest(
                                    ImageRequestBuilder
                                        .newBuilderWithSource(Uri.parse(domain + "/" + Uri.encode(encodedPath)))
                                        .setImageDecodeOptions(decodeOptions)
                                        .setResizeOptions(ratioSpecs.get(entity.getPreviewType()))
                                        .build()
                                )
                            }

                            // Kept in the holder so clearFresco can later stop its animation.
                            controller = builder.build()
                        } else {
                            // Same steps as the animated path, but with the non-autoplay builder
                            // and the entity's resource path.
                            val builder: ControllerBuilder = staticOptions
                                .setOldController((themeIcon as SimpleDraweeView).controller)
                                .setImageRequest(null)

                            val path: String? = this.entity!!.getResRequestPath()
                            if (path != null) {
                                val index: Int = path.lastIndexOf("/")
                                val domain: String = path.substring(0, index)
                                val encodedPath: String = path.substring(index + 1)
                                builder.setImageRequest(
                                    ImageRequestBuilder
                                        .newBuilderWithSource(Uri.parse(domain + "/" + Uri.encode(encodedPath)))
                                        .setImageDecodeOptions(decodeOptions)
                                        .setResizeOptions(ratioSpecs.get(entity.getPreviewType()))
                                        .build()
                                )
                            }

                            controller = builder.build()
                        }

                        (themeIcon as SimpleDraweeView).setController(controller)
                    } else {
                        run {
                            // Glide path: always loads the preview path as a
                            // GlideTokenAnimatedDrawable, whatever shouldUsePreview returns.
                            var builder: RequestBuilder<GlideTokenAnimatedDrawable>

                            val request: RequestBuilder<GlideTokenAnimatedDrawable> =
                                Glide.with(this@WebpThemeFragment.baseActivity)
                                    .`as`(GlideTokenAnimatedDrawable::class.java)
                                    .load(entity.getPagPreviewPath())

                            // Hot themes get HOT_KEY as their signature, so their cache entries
                            // are kept apart.
                            if (entity.isHot()) {
                                builder = request.signature(HOT_KEY)
                            } else {
                                builder = request
                            }

                            // The placeholder and the error image are the same resource, picked by
                            // whether the status bar is dark. DATA caching stores the downloaded
                            // source on disk.
                            builder
                                .placeholder(themeConf.getPlaceholderRes(!this@WebpThemeFragment.baseActivity.isLightStatusBar(), false))
                                .error(themeConf.getPlaceholderRes(!this@WebpThemeFragment.baseActivity.isLightStatusBar(), false))
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(object : ImageTarget<ImageView, GlideTokenAnimatedDrawable>(themeIcon) {
                                    // Shows the loaded drawable and then acquires it under the
                                    // icon view's hash code; onResourceCleared releases it under
                                    // the same hash.
                                    fun showResource(
                                        resource: GlideTokenAnimatedDrawable,
                                        anim: ResourceTransition<in GlideTokenAnimatedDrawable>?
                                    ) {
                                        view.setImageDrawable(resource)
                                        resource.acquire(themeIcon.hashCode())
                                    }

                                    override fun onResourceCleared(drawable: Drawable?) {
                                        // Releases only when the view still shows a token
                                        // drawable, and before the view's drawable is replaced, so
                                        // the release matches the earlier acquire.
                                        if (view.drawable is GlideTokenAnimatedDrawable) {
                                            val d =
                                                view.drawable as GlideTokenAnimatedDrawable
                                            d.release(themeIcon.hashCode())
                                        }
                                        view.setImageDrawable(drawable)
                                    }

                                    override fun onLoadFailed(drawable: Drawable?) {
                                        view.setImageDrawable(drawable)
                                    }

                                    override fun onResourceReady(
                                        resource: GlideTokenAnimatedDrawable,
                                        anim: ResourceTransition<in GlideTokenAnimatedDrawable>?
                                    ) {
                                        showResource(resource, anim)
                                    }

                                    override fun onResourceLoading(drawable: Drawable?) {
                                        view.setImageDrawable(drawable)
                                    }
                                })
                        }
                    }
                }
            }

            open fun handleClick(entity: SlideshowEntity) {
                // In single-pick mode a tap opens the preview for the cell's current adapter
                // position; otherwise it uses the base item click.
                if (isPickSingleMode()) {
                    launchPreview(bindingAdapterPosition)
                } else {
                    onItemClick()
                }
            }

            fun setController(controller: ImageController?) {
                this.controller = controller
            }

            fun getController(): ImageController? {
                return controller
            }

            override fun onClick(v: View) {
                // Taps on the download icon go to the base handler; all other taps use
                // handleClick.
                if (v.getId() == R.id.download_icon) {
                    super.onClick(v)
                } else {
                    handleClick(entity!!)
                }
            }

            override fun onBindComplete() {
                // The download icon is hidden after every bind.
                downloadIcon?.let {
                    hideView(it)
                }
            }

            override fun loadCover(path: String, isAudio: Boolean) {}

            override fun checkDownloadState() {
                // In single-pick mode both the progress view and the download icon are hidden;
                // otherwise the base download state check runs.
                if (this@WebpThemeFragment.baseActivity is PickThemeActivity<*> &&
                    (this@WebpThemeFragment.baseActivity as PickThemeActivity<*>).openType == 0
                ) {
                    progressView.visibility = View.GONE
                    if (downloadIcon != null) {
                        downloadIcon!!.visibility = View.GONE
                    }
                } else {
                    super.checkDownloadState()
                }
            }
        }
    }
}
