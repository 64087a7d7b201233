package com.prisario.videoeditor.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.videoeditor.Event.OwnerTag
import com.prisario.videoeditor.activity.FavoriteThemeActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.utils.FavoritePreference
import com.prisario.videoeditor.view.square.SquareSizeFactory
import com.prisario.videoeditor.viewmodel.ThemePreviewViewModel
import app.dimen.VideoThemeConfig
import dimen.buildOptions
import kotlinx.coroutines.launch
import photo.music.video.maker.slideshow.R

/**
 * Favorites screen: the list comes from the favorites flow, not from loadData.
 */
class ThemeFavoriteFragment : WebpThemeFragment() {

    /**
     * Lazy, so FavoritePreference is built on first access rather than when the fragment is
     * constructed.
     */
    private val favoritePreferenceLazy = lazy { FavoritePreference(baseActivity) }
    val preference get() = favoritePreferenceLazy.value
    override fun createAdapter() = FavoriteAdapter(baseActivity)

    open inner class FavoriteAdapter(activity: BaseActivity) : PVTThemeAdapter(activity) {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): FavoriteThemeHolder {
            val holder = FavoriteThemeHolder(layoutInflater.inflate(itemLayoutRes, parent, false))
            holderAdapters.put(holder, this)
            val ratioType = RatioType.getRatioTypeForPreview(viewType)
            // Passes the reciprocal of the ratio value: a value of 0.5 gives 2f, a value of 2
            // gives 0.5f.
            holder.squareLayout.setSquare(SquareSizeFactory.create(0, 1f / ratioType.value))
            return holder
        }

        open inner class FavoriteThemeHolder(itemView: View) : PagThemeHolder(itemView) {
            override fun handleClick(theme: SlideshowEntity) {
                val act = baseActivity
                // Only FavoriteThemeActivity opened with openType 0 launches the preview; every
                // other host falls back to defaultClick().
                if (act !is FavoriteThemeActivity || act.openType != 0) {
                    defaultClick()
                    return
                }
                clearFresco()
                // Pairs the favorites key with the holder's current adapter position.
                previewLauncher.launch(
                    ThemePreviewViewModel.favoriteKey() to bindingAdapterPosition
                )
            }

            override fun bindPreview(position: Int) {
                // Glide refuses to start a load for a destroyed activity, so binding stops here.
                if (baseActivity.isDestroyed) return
                if (!isFrescoEnabled()) {
                    // Returns without loading when the adapter has no theme list yet.
                    val theme = this@FavoriteAdapter.themes?.get(position) ?: return
                    Glide.with(baseActivity)
                        .load(theme.pagPreviewPath)
                        .placeholder(
                            VideoThemeConfig.buildOptions(
                                !baseActivity.isLightStatusBar,
                                false
                            )
                        )
                        .j(
                            VideoThemeConfig.buildOptions(
                                !baseActivity.isLightStatusBar,
                                false
                            )
                        )
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .skipMemoryCache(true)
                        .into(previewView)
                    return
                }
                // When Fresco is enabled, the inherited preview binding is used instead of Glide.
                super.bindPreview(position)
            }

        }
    }

    override fun loadThemes() {
        // Runs in the view lifecycle scope, so collection stops when the view is destroyed; each
        // emission replaces the shown list.
        viewLifecycleOwner.lifecycleScope.launch {
            preference.favoritesFlow().collect(
                FavoriteListCollector(this@ThemeFavoriteFragment)
            )
        }
    }

    override fun showEmptyView() {
        type = -1
        val message = emptyView!!.findViewById<TextView>(R.id.empty_message)
        val messageInfo = emptyView!!.findViewById<TextView>(R.id.empty_message_info)
        val drawable = ContextCompat.getDrawable(baseActivity, R.mipmap.no_video)
        drawable?.setTint(
            ResourcesCompat.getColor(
                resources,
                R.color.delete_theme_tint,
                null
            )
        )
        // Throws if the mipmap cannot be loaded; the lines below rely on a non-null drawable.
        drawable!!
        val width = drawable.minimumWidth
        val height = drawable.minimumHeight
        // Bounds use the drawable's minimum size.
        drawable.setBounds(0, 0, width, height)
        // Compound drawables and text are cleared so only the tinted background image shows.
        message.setCompoundDrawables(null, null, null, null)
        message.text = ""
        message.setBackgroundDrawable(drawable)
        messageInfo.setText(R.string.no_data)
        messageInfo.setTextColor(ResourcesCompat.getColor(resources, R.color.delete_theme_tint, null))
    }

    /**
     * Left empty because loadThemes supplies the data.
     */
    override fun loadData() {
    }

    override fun onDownloadStateChange(state: OwnerTag) {
        run()
    }

    companion object {
        fun newInstance(): ThemeFavoriteFragment {
            return ThemeFavoriteFragment()
        }
    }
}
