/*
 * Shows the themes of one banner category, chosen by the "type" argument, under a collapsing
 * banner image. onViewReady wires the system-bar insets and a toolbar that fades in as the app bar
 * collapses. It then collects ThemeRepository2.themeState2 and resolves the category's theme names
 * to entities. When the category asks for it, the themes are shuffled in groups, and the result is
 * fed to the adapter. launchPreview opens ThemePreviewActivity over the named themes only.
 */
package com.prisario.videoeditor.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import app.imagecache.MemoryPolicy
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.google.android.material.appbar.AppBarLayout
import com.prisario.videoeditor.activity.ThemePreviewActivity
import com.prisario.videoeditor.entity.BannerThemeInfo
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.theme.manager.ThemeRepository2
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import analytics.ThemeAnalytics
import photo.music.video.maker.slideshow.R

class BannerThemeFragment : WebpThemeFragment() {
    private var openType = 0
    var themeType2: String = ""
        private set
    override fun getLayoutId(): Int = R.layout.layout_recyclerview_bannertheme


    /**
     * The index is translated by counting named themes before initialIndex. For example, with
     * themes [A, null, B, C] and initialIndex 2, the count is 1, so the preview opens at B in [A,
     * B, C]. The index is capped at the last name, and nothing starts when no theme has a name.
     */
    override fun launchPreview(initialIndex: Int) {
        (adapter?.themes?.mapNotNull {
            it?.name
        } ?: emptyList<String>()).takeIf { themeNames ->
            themeNames.isNotEmpty()
        }?.let { themeNames ->
            if (MemoryPolicy.isLowMemory()) {
                clearFresco()
                ThemeAnalytics.getInstance().release()
            }
            val namedIndex = (adapter?.themes?.take(initialIndex)?.count { it?.name != null } ?: 0)
                .coerceAtMost(themeNames.size - 1)
            ThemePreviewActivity.start(baseActivity, themeNames, namedIndex)
        }
    }


    override fun isPickSingleMode(): Boolean {
        // open_type 0, which is also the value used when the argument is missing, means
        // single-pick mode.
        return openType == 0
    }

    override fun onViewReady(view: View?, layoutInflater: LayoutInflater, bundle: Bundle?) {
        super.onViewReady(view, layoutInflater, bundle)
        openType = arguments?.getInt("open_type") ?: 0
        val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar)
        val appBarLayout = view.findViewById<AppBarLayout>(R.id.appBarLayout)
        val banner = view.findViewById<ImageView>(R.id.banner)

        val background = view.findViewById<View>(R.id.background)

        ResourcesCompat.getColor(baseActivity.resources, R.color.vm_clear_bg, null).let {
            background.background = ColorDrawable(it)
        }

        // The bottom inset becomes the root's bottom margin and the top inset becomes the
        // toolbar's top margin. The background height is the top inset plus the toolbar height,
        // for example 24 + 56 = 80 px, so the fading background covers both. The insets are
        // returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v: View, windowInsets: WindowInsetsCompat ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val mlpBottom = v.layoutParams as MarginLayoutParams
            mlpBottom.bottomMargin = insets.bottom
            v.layoutParams = mlpBottom

            val mlpTop = toolbar!!.layoutParams as MarginLayoutParams
            mlpTop.topMargin = insets.top
            toolbar.layoutParams = mlpTop

            val backgroundLayoutParams = background!!.layoutParams as ViewGroup.LayoutParams
            backgroundLayoutParams.height = insets.top + toolbar.layoutParams.height
            background.layoutParams = backgroundLayoutParams
            windowInsets
        }

        // percentage runs from 0 when expanded to 1 when fully collapsed; for example, offset -150
        // with a range of 300 gives 0.5 and alpha 127.
        view.findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _: AppBarLayout?, offset: Int ->
            // 当 AppBarLayout 进入滚动范围时，逐渐显示工具栏
            val percentage = Math.abs(offset).toFloat() / appBarLayout.totalScrollRange
            // 更新工具栏的背景颜色和文字颜色
            val alpha = (255 * percentage).toInt()
            background.background.setAlpha(alpha)
            toolbar.setTitleTextColor(ColorUtils.setAlphaComponent(Color.WHITE, alpha))
        })


        // A blank or missing type skips loading entirely, and loadThemes does nothing here, so the
        // adapter keeps its current list.
        val themeType = arguments?.getString("type", "") ?: ""
        themeType2 = themeType
        if (themeType.isNotBlank()) {
            viewLifecycleOwner.lifecycleScope.launch {
                // collectLatest cancels unfinished work when a new state arrives, and collection
                // ends with the view lifecycle. The !! throws if the state has no banner entry for
                // this type.
                ThemeRepository2.themeState2.collectLatest { list ->
                    val bannerInfo = list.bannerTheme[themeType2]!!
                    val bannerPath = bannerInfo.bannerPath
                    val themeList = bannerInfo.themes

                    // Theme names that are not in themeMap are dropped.
                    val newList = themeList.mapNotNull {
                        ThemeRepository2.themeState.themeMap[it]
                    }.let {
                        // Each consecutive chunk of randomGroup themes is shuffled within itself
                        // while chunk order is kept; for example, 7 themes with randomGroup 3
                        // shuffle within [1-3], [4-6] and [7]. randomGroup must be positive or
                        // chunked throws.
                        if (bannerInfo.random == BannerThemeInfo.RANDOM_GROUP) {
                            val finalList = ArrayList<SlideshowEntity>()
                            it.chunked(bannerInfo.randomGroup).forEach { subList ->
                                finalList.addAll(subList.shuffled())
                            }
                            finalList
                        } else {
                            it
                        }
                    }

                    // The banner reloads at high priority with a placeholder on every emitted
                    // state.
                    Glide.with(baseActivity).load(bannerPath)
                        .placeholder(R.mipmap.default_theme_banner).priority(Priority.HIGH)
                        .centerCrop().into(banner)
                    adapter!!.setThemes(newList)
                }
            }
        }

        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { v: View ->
            onBackPressed()
        }
    }

    /**
     * Both overrides do nothing; themes arrive only through the themeState2 collector in
     * onViewReady.
     */
    override fun showEmptyView() {
    }

    override fun loadThemes() {
    }
}
