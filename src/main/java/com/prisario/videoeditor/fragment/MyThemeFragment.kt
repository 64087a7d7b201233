/*
 * Shows a grid of slideshow themes whose music file and unpacked archive both already exist on
 * disk, and opens a theme when its cell is tapped. loadData filters the factory's default entities
 * into a list. onDataLoaded takes that list, shows or hides the delete button depending on whether
 * the list is empty, and hands it to ThemeListAdapter, whose ThemeHolder cells draw each cover and
 * name. onViewReady must create the adapter before any data arrives, because onDataLoaded
 * dereferences it with !!. EventBus subscriptions re-apply the grid span on OwnerTag events and
 * repeat runWhenReady on PlaybackEvent events.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prisario.videoeditor.Event.OwnerTag
import com.prisario.videoeditor.Event.PlaybackEvent
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.MyThemeFragmentBinding
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.download.DownloadProgressView2
import com.prisario.videoeditor.theme.manager.SlideshowEntityFactory
import com.prisario.videoeditor.utils.AndroidUtil2
import com.prisario.videoeditor.utils.ImageLoader
import com.prisario.videoeditor.view.recyclerview.SpacesItemDecoration
import app.util2.AdLogger
import app.util2.FileUtils
import app.dimen.VideoThemeConfig
import download.DownloadManager
import com.prisario.videoeditor.utils.DensityUtils
import common.ScreenUtils
import photo.music.video.maker.slideshow.R

class MyThemeFragment : ViewBindingFragment<MyThemeFragmentBinding>(),
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Read from the "themeType" argument; it stays 0 when the fragment has no arguments.
     */
    private var themeType = 0
    private var themeListAdapter: ThemeListAdapter? = null
    /**
     * When true, the next time the fragment becomes visible it triggers a "state" rebind of every
     * cell, then resets to false.
     */
    private var pendingRefresh: Boolean = false
    private var userVisible: Boolean = true
    /**
     * Holds the enum names of the themes kept by loadData, in the same order as the returned list.
     * It is cleared on every load so repeated loads don't pile up duplicates.
     */
    private val themeEnumNames = ArrayList<String>()

    /**
     * Builds a new GridLayoutManager each time, with 3 columns in landscape and 2 in portrait, so
     * calling this again after rotation swaps the column count.
     */
    private fun updateGridSpan() {
        val span = if (ScreenUtils.isLandscape(baseActivity)) 3 else 2
        val layoutManager = GridLayoutManager(baseActivity, span)
        binding.recyclerView.layoutManager = layoutManager
    }

    /**
     * The list is returned as Any, and onDataLoaded casts it back to a List of SlideshowEntity.
     */
    override fun loadData(): Any {
        val list: MutableList<SlideshowEntity> = ArrayList()
        themeEnumNames.clear()
        // Only downloaded themes whose music and unpacked files are present
        for (entity in SlideshowEntityFactory.instance.defaultEntities) {
            // Skips the "none" theme and keeps an entity only if its music file and the unzip
            // folder derived from its zipPath both exist. For example, a theme whose music is on
            // disk but whose archive was never unpacked is left out.
            if (!SlideshowEntityFactory.isNoneTheme(entity.themeEnum) &&
                FileUtils.fileExists(entity?.musicLocalPath) && FileUtils.fileExists(
                    DownloadManager.getUnzipPath(
                        entity?.zipPath
                    )
                )
            ) {
                list.add(entity!!)
                themeEnumNames.add(entity.themeEnum.enumName)
            }
        }
        return list
    }

    override fun onViewReady(view: View?, inflater: LayoutInflater, bundle: Bundle?) {
        AdLogger.log()

        val arguments = this.arguments
        if (arguments != null) {
            themeType = arguments.getInt("themeType")
        }
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.activity_theme)
        // The refresh listener is registered but the swipe gesture is disabled.
        // setRefreshing(false) in onDataLoaded still clears any indicator that is showing.
        binding.swipeRefreshLayout.also { it.setOnRefreshListener(this) }.setEnabled(false)
        binding.recyclerView.setHasFixedSize(false)
        binding.recyclerView.setEmptyView(binding.noDataTip)
        // The spacing is 5dp and 10dp, converted to pixels for the current density.
        binding.recyclerView.addItemDecoration(
            SpacesItemDecoration(
                DensityUtils.dp2px(
                    baseActivity, 5f
                ), DensityUtils.dp2px(baseActivity, 10f)
            )
        )
        // Created before updateGridSpan and runWhenReady, so the adapter already exists when
        // onDataLoaded reaches it.
        themeListAdapter = ThemeListAdapter(baseActivity)
        themeListAdapter!!.setHasStableIds(false)
        binding.recyclerView.setAdapter(themeListAdapter)

        updateGridSpan()
        this.runWhenReady()
    }

    override fun onDataLoaded(dataFuture : Any?) {
        AdLogger.log()
        // Unchecked cast of the value produced by loadData. The delete button shows only when at
        // least one downloaded theme was found.
        if ((dataFuture as List<SlideshowEntity?>).size > 0) {
            binding.deleteButton.visibility = View.VISIBLE
        } else {
            binding.deleteButton.visibility = View.GONE
        }
        // Replaces the whole list and refreshes every cell.
        themeListAdapter!!.setItems(dataFuture)
        binding.swipeRefreshLayout.setRefreshing(false)

    }

    @org.greenrobot.eventbus.Subscribe
    fun onConfigChange(event: OwnerTag) {
        updateGridSpan()
    }

    @org.greenrobot.eventbus.Subscribe
    fun onDownloadStateChange(event: PlaybackEvent) {
        AdLogger.log()
        runWhenReady()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The payload-based refresh is deferred until the fragment is visible, and runs only once
        // per pending request.
        userVisible = isVisibleToUser
        if (isVisibleToUser && pendingRefresh) {
            themeListAdapter!!.notifyStateChanged()
            pendingRefresh = false
        }
    }

    override fun onRefresh() {
    }

    override fun createBinding(inflater: LayoutInflater): MyThemeFragmentBinding {
        return MyThemeFragmentBinding.inflate(inflater, null, false)
    }

    private inner class ThemeListAdapter(activity: BaseActivity) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<SlideshowEntity?>? = ArrayList()
        private val inflater: LayoutInflater = activity.layoutInflater


        /**
         * Marks every position as changed with the "state" payload. Because this adapter overrides
         * only the two-argument onBindViewHolder, each cell is fully rebound.
         */
        fun notifyStateChanged() {
            notifyItemRangeChanged(0, this.itemCount, "state")
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates ThemeHolder instances.
            bindHolder(holder as ThemeHolder, position)
        }

        fun bindHolder(holder: ThemeHolder, position: Int) {
            holder.bind(items!![position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder {
            return ThemeHolder(
                inflater.inflate(R.layout.item_all_theme, parent, false)
            )
        }

        fun setItems(items: List<SlideshowEntity?>) {
            AdLogger.log()
            this.items = items
            notifyDataSetChanged()
        }

        override fun getItemCount():Int {
            // A null list counts as 0 items.
            return if (this.items == null) 0 else this.items!!.size
        }
    }

    inner class ThemeHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        private val progressView: DownloadProgressView2 =
            itemView.findViewById(R.id.progress)
        private val downloadIcon: ImageView =
            itemView.findViewById(R.id.download_icon)
        private val themeIcon: ImageView =
            itemView.findViewById(R.id.iv_theme_icon)
        private val themeName: TextView =
            itemView.findViewById(R.id.tv_theme_name)
        private var entity: SlideshowEntity? = null

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(item: SlideshowEntity?) {
            entity = item
            // Stores the entity index on the icon under the iv_theme_icon key, the same key and
            // index that are passed to ImageLoader.loadImage.
            themeIcon.setTag(R.id.iv_theme_icon, item!!.index)
            val coverIsAsset = SlideshowEntityFactory.isNoneTheme(
                entity!!.themeEnum
            )
            val coverUrl = if (coverIsAsset) {
                "file:///android_asset/cover/cover_${entity!!.themeEnum.enumName}.webp"
            } else {
                entity?.resRequestPath ?: ""
            }
            ImageLoader.loadImage(
                baseActivity,
                coverUrl,
                themeIcon,
                R.id.iv_theme_icon,
                entity!!.index,
                coverIsAsset
            )
            themeName.text = entity!!.resName
            // The progress and download indicators are always hidden, because every item in this
            // list passed loadData's on-disk check.
            progressView.visibility = View.GONE
            downloadIcon.visibility = View.GONE
        }

        override fun onClick(v: View ) {
            // Rapid repeat taps are dropped before the theme is opened.
            if (AndroidUtil2.isFastClick()) return
            VideoThemeConfig.onThemeClick(this@MyThemeFragment.baseActivity, entity)
        }
    }
}
