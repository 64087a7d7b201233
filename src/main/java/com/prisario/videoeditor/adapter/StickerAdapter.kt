/*
 * Shows stickers in a RecyclerView with two kinds of row: a sticker whose path ends in ".pag" gets
 * a PAGImageView that plays the animation, and every other sticker gets an image view. That image
 * view is loaded through Fresco when VideoThemeConfig.needsLegacyStorage() is true and through
 * Glide otherwise. Each holder remembers the sticker it was last bound to, so a tap or a
 * "refresh_render" payload works on that sticker without a full rebind. The Fresco controller
 * builder is shared by all holders, so each load resets its old controller and request just before
 * building.
 */
package com.prisario.videoeditor.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.isActivityDestroyed
import com.facebook.imagepipeline.common.ImageDecodeOptions as ImageRequestOptions
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder as DraweeControllerBuilder
import com.facebook.drawee.backends.pipeline.Fresco as ThemeAnalytics
import org.libpag.PAGImageView
import photo.music.video.maker.slideshow.R
import app.dimen.VideoThemeConfig
import app.util2.StringUtils
import java.io.File
import java.util.WeakHashMap

class StickerAdapter(
    private val mContext: Context,
    list: List<StickerGalleryData?>
) : RecyclerView.Adapter<StickerAdapter.StickerHolder>() {

    /**
     * Replaced as a whole by setStickers; null entries are allowed and are skipped by
     * onBindViewHolder, which leaves that holder as it was.
     */
    private var stickers: List<StickerGalleryData?>? = list
    private var itemClickListener: ((StickerGalleryData?) -> Unit)? = null
    /**
     * Shared by every static sticker holder; it auto-plays animated images and keeps the last
     * image shown when a load fails. Because it is shared, loadSticker must set the old controller
     * and the request right before each build, or the previous item's values would be reused.
     */
    private val controllerBuilder: DraweeControllerBuilder by lazy {
        (ThemeAnalytics.newDraweeControllerBuilder()
            .setAutoPlayAnimations(true) as DraweeControllerBuilder)
            .setRetainImageOnFailure(true) as DraweeControllerBuilder
    }

    /**
     * Lets animated images keep their animation instead of being decoded as a still frame;
     * attached to every Fresco request built in loadSticker.
     */
    val requestOptions: ImageRequestOptions by lazy {
        ImageRequestOptions.newBuilder()
            .setForceStaticImage(false)
            .build()
    }
    /**
     * Records every holder this adapter creates; weak keys let an entry disappear once its holder
     * is garbage collected.
     */
    val holderAdapters: WeakHashMap<StickerHolder, StickerAdapter> = WeakHashMap()

    fun setStickers(list: List<StickerGalleryData?>) {
        this.stickers = list
        // No diff is computed, so every row is redrawn.
        notifyDataSetChanged()
    }

    /**
     * onCreateViewHolder picks the layout from this value, e.g. "stickers/heart.pag" gives 1 (PAG
     * layout) and "stickers/heart.webp" gives 0.
     */
    override fun getItemViewType(position: Int): Int {
        val pictures = stickers!![position]
        if (pictures!!.path.endsWith(".pag")) {
            return 1
        }
        return 0
    }

    override fun getItemCount(): Int {
        return stickers?.size ?: 0
    }

    fun setItemClickListener(listener: ((StickerGalleryData?) -> Unit)?) {
        this.itemClickListener = listener
    }

    override fun onBindViewHolder(stickerHolder: StickerHolder, position: Int) {
        if (StringUtils.isEmpty(stickers)) {
            return
        }
        val data = stickers!![position]
        if (data != null) {
            stickerHolder.bind(data)
        }
    }

    /**
     * A "refresh_render" payload only reloads or replays the sticker the holder already has,
     * without calling bind; any other payload falls through to a full bind.
     */
    override fun onBindViewHolder(holder: StickerHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.contains("refresh_render")) {
            if (holder is MyPagStickerViewHolder) {
                holder.playPagSticker()
            } else if (holder is MyStickerViewHolder) {
                holder.loadSticker()
            }
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): StickerHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_sticker_layout, viewGroup, false)
            MyStickerViewHolder(view).also {
                holderAdapters[it] = this
            }
        } else {
            val view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_pag_sticker_layout, viewGroup, false)
            MyPagStickerViewHolder(view).also {
                holderAdapters[it] = this
            }
        }
    }

    /**
     * On the Fresco path the drawee and the holder both drop their controller, so a recycled row
     * no longer holds the previous sticker's image; Glide rows are left alone.
     */
    override fun onViewRecycled(holder: StickerHolder) {
        super.onViewRecycled(holder)
        if (VideoThemeConfig.needsLegacyStorage() && holder is MyStickerViewHolder) {
            (holder.stickerImage as SimpleDraweeView).controller = null
            holder.draweeController = null
        }
    }

    /**
     * 贴纸
     */
    open class StickerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Written only by bind; the click handlers, loadSticker and playPagSticker all read it, so
         * bind must run before any of them.
         */
        var sticker: StickerGalleryData? = null
            private set

        open fun bind(stickerGalleryData: StickerGalleryData) {
            sticker = stickerGalleryData
        }
    }

    inner class MyStickerViewHolder(itemView: View) : StickerHolder(itemView) {

        val stickerImage: ImageView =
            itemView.findViewById(R.id.sticker_img)
        var draweeController: DraweeController? = null

        init {
            stickerImage.setOnClickListener {
                // Hands over whichever sticker is currently bound; with no listener set the tap
                // does nothing.
                if (itemClickListener != null) {
                    itemClickListener!!.invoke(sticker)
                }
            }
        }

        override fun bind(s: StickerGalleryData) {
            super.bind(s)

            // Glide.with rejects a destroyed activity, so loading is skipped once the host is
            // gone.
            if (isActivityDestroyed(mContext)) {
                return
            }

            loadSticker()
        }

        fun loadSticker() {
            if (VideoThemeConfig.needsLegacyStorage()) {
                // Giving Fresco the current controller lets it reuse that controller for the new
                // request.
                controllerBuilder.setOldController((stickerImage as SimpleDraweeView).controller)
                val pictures = sticker
                // An empty path means a bundled sticker, which is requested by its resourceId.
                if (StringUtils.isEmpty(pictures!!.path)) {
                    val imageRequest =
                        ImageRequestBuilder.newBuilderWithResourceId(pictures.resourceId)
                            .setImageDecodeOptions(requestOptions)
                            .build()
                    controllerBuilder.setImageRequest(imageRequest)
                } else {
                    val result: Uri
                    val url = pictures.path
                    // Absolute file paths load directly; other paths get their last segment encoded
                    if (url.startsWith(File.separator)) {
                        result = Uri.fromFile(File(url))
                    } else {
                        val end = url.substring(0, url.lastIndexOf("/"))
                        val start = url.substring(url.lastIndexOf("/") + 1)
                        result = Uri.parse("$end/" + Uri.encode(start))
                    }
                    val imageRequest =
                        ImageRequestBuilder.newBuilderWithSource(result)
                            .setImageDecodeOptions(requestOptions)
                            .build()
                    controllerBuilder.setImageRequest(imageRequest)
                }
                // Kept on the holder so that onViewRecycled can clear it.
                draweeController = controllerBuilder.build()
                (stickerImage as SimpleDraweeView).setController(draweeController)
            } else {
                // Glide follows the same rule: an empty path loads resourceId, and any other path
                // is passed to Glide unchanged.
                if (StringUtils.isEmpty(sticker!!.path)) {
                    Glide.with(mContext)
                        .load(sticker!!.resourceId)
                        .into(stickerImage)
                } else {
                    Glide.with(mContext)
                        .load(sticker!!.path)
                        .into(stickerImage)
                }
            }
        }
    }

    inner class MyPagStickerViewHolder(itemView: View) : StickerHolder(itemView) {

        val pagImageView: PAGImageView =
            itemView.findViewById(R.id.sticker_img)

        init {
            pagImageView.setOnClickListener {
                if (itemClickListener != null) {
                    itemClickListener!!.invoke(sticker)
                }
            }
        }

        override fun bind(stickerGalleryData: StickerGalleryData) {
            super.bind(stickerGalleryData)

            playPagSticker()
        }

        /**
         * Runs on bind and on the refresh_render payload; every call sets the path again and
         * restarts playback.
         */
        fun playPagSticker() {
            pagImageView.setPath(sticker!!.path)
            pagImageView.setRepeatCount(-1)
            pagImageView.play()
        }
    }

    companion object
}
