/*
 * Shows the downloaded slideshow themes in a staggered grid and lets the user delete them one at a
 * time or several at once in a multi-select mode. onResume rebuilds the list on the IO dispatcher
 * from themes whose music file and downloaded zip both exist. MyThemeAdapter holds that list and
 * the select-mode flag, and each ThemeHolder loads its cover through Glide or Fresco and routes
 * taps. Selection is kept by enumName in the activity's selectedThemeNames, which the activity,
 * adapter and holders all read and write. deleteThemes removes zips on IO, collects type ids in
 * selectedThemeIds and then prunes the adapter. On leaving, a "select_theme" Pair of those ids and
 * an optional tapped entity is set as the result, which DeleteThemeActivityContract parses.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.videoeditor.Event.PlaybackEvent
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.DeleteThemeLayoutBinding
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.theme.manager.SlideshowEntityFactory
import com.prisario.videoeditor.theme.manager.ThemeRepository2
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.DialogFactory as DialogUtils2
import com.prisario.videoeditor.utils.TokenAnimatedDrawable as GlideTokenAnimatedDrawable
import com.prisario.videoeditor.view.recyclerview.SafeStaggeredGridLayoutManager
import com.prisario.videoeditor.view.recyclerview.SpacesItemDecoration
import com.prisario.videoeditor.view.square.SquareFrameLayout
import com.prisario.videoeditor.view.square.SquareSizeFactory
import com.prisario.videoeditor.viewmodel.ThemePreviewViewModel
import com.prisario.videoeditor.utils.DensityUtils
import app.util2.Logger
import common.ScreenUtils
import toast.ToastUtils
import download.DownloadManager
import app.util2.AdLogger
import app.util2.FileUtils
import app.util2.StringUtils
import app.imagecache.MemoryPolicy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import photo.music.video.maker.slideshow.R
import app.dimen.VideoThemeConfig
import java.util.WeakHashMap

/**
 * Holds the selection and deletion state that the inner adapter and its holders share, since both
 * are inner classes.
 */
class DeleteThemeActivity : ViewBindingActivity<DeleteThemeLayoutBinding>() {
    private lateinit var themeAdapter: MyThemeAdapter

    /**
     * Assigned in initView and launched from a holder tap with the downloaded key and the tapped
     * adapter position.
     */
    lateinit var previewLauncher: ActivityResultLauncher<Pair<String, Int>>

    /**
     * Built on the first request and reused afterwards, so its buttons are wired only once.
     */
    private var deleteDialog: AlertDialog? = null
    /**
     * The yes button reads this when clicked, not when the dialog is built, so a reused dialog
     * acts on the latest request; -1 means delete the multi-selected themes only.
     */
    private var pendingDeletePosition = 0

    /**
     * enumName of each ticked theme; cleared after every delete and whenever multi mode is left.
     */
    val selectedThemeNames: HashSet<String> = HashSet()
    /**
     * Type ids of deleted themes; it is never cleared, so ids from every delete in this screen are
     * returned together.
     */
    val selectedThemeIds: HashSet<Int> = HashSet()

    /**
     * Set when a holder blanks the Fresco images before opening the preview; onResume re-renders
     * the covers and resets it.
     */
    var isNeedsFrescoReload = false

    /**
     * Read once, on first use, and then fixed for the activity's life, while onResume asks
     * MemoryPolicy again each time.
     */
    val isFrescoEnabled: Boolean by lazy {
        MemoryPolicy.isLowMemory()
    }

    /**
     * True when the delete background color resource resolves to the same value as bg_white; it
     * picks the status bar style, the back icon and the theme name color.
     */
    val isDeleteBackgroundWhite: Boolean by lazy {
        ResourcesCompat.getColor(this.resources, R.color.delete_theme_bg, null) ==
                ResourcesCompat.getColor(
                    this.resources,
                    R.color.bg_white,
                    null
                )
    }

    override fun isLightStatusBar(): Boolean =
        isDeleteBackgroundWhite

    override fun createBinding(): DeleteThemeLayoutBinding = DeleteThemeLayoutBinding.inflate(layoutInflater)

    override fun restoreDraftState(savedInstanceState: Bundle?) {
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // Defaults to -1 when the extra is missing, which later takes the return-the-entity branch
        // of a tap, not the preview one.
        openType = intent.getIntExtra("open_type", -1)

        // configureRecyclerView runs afterwards and sets this to true, so the later value is the
        // one in effect.
        binding.recyclerView.setHasFixedSize(false)
        binding.recyclerView.setEmptyView(binding.noDataTip)
        // Spacing is given in dp and converted to pixels, 5dp and 10dp, for the item decoration.
        binding.recyclerView.addItemDecoration(
            SpacesItemDecoration(
                DensityUtils.dp2px(
                    this,
                    5f
                ), DensityUtils.dp2px(this, 10f)
            )
        )
        // The selected names and the deleted type ids survive recreation.
        savedInstanceState?.let {
            // Restoring both sets here lets a recreated screen keep its ticks and still return ids
            // deleted before recreation.
            val select = it.getStringArray("select")
            select?.let { arr -> selectedThemeNames.addAll(arr.toList()) }
            it.getIntArray("ids")?.let { arr -> selectedThemeIds.addAll(arr.toList()) }
        }
        themeAdapter = MyThemeAdapter()
        // Set without notifying because the adapter has no items yet and the bind reads the mode
        // anyway.
        themeAdapter.setSelectModeSilently(savedInstanceState?.getBoolean("mode", false) == true)
        themeAdapter.setHasStableIds(false)

        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        // With change animations off, payload updates such as "select" redraw in place without a
        // crossfade.
        binding.recyclerView.adapter = themeAdapter
        configureRecyclerView()
        setSupportActionBar(binding.toolbar)
        if (isDeleteBackgroundWhite) {
            binding.toolbar.setNavigationIcon(R.drawable.vector_back_black)
        } else {
            binding.toolbar.setNavigationIcon(R.drawable.vector_back_delete)
        }
        // Rebuilds the multi-mode toolbar after recreation in the same way the multi_mode click
        // does.
        if (themeAdapter.isSelectMode()) {
            binding.multiMode.visibility = View.GONE
            binding.delete.visibility = View.VISIBLE
            binding.selectAll.visibility = View.VISIBLE
            binding.toolbar.setNavigationIcon(R.drawable.vector_close_delete)
        }
        // In multi mode the navigation icon acts as a close button; otherwise it behaves like
        // back.
        binding.toolbar.setNavigationOnClickListener { if (themeAdapter.isSelectMode()) exitMultiMode() else onBackPressed() }
        // Activity-result launchers must be registered before the activity reaches STARTED, so it
        // is done during setup rather than in a click handler.
        previewLauncher = registerForActivityResult(
            ThemePreviewActivity.ThemePreviewContract()
        ) { result -> onPreviewResult(result) }
        // One listener serves the three toolbar buttons and branches on the clicked view id.
        val onClick = View.OnClickListener { v ->
            when (v.id) {
                R.id.select_all -> {
                    // Toggle: if every row is already ticked, clear all; otherwise add every
                    // enumName. With 4 themes and 2 ticked, the other 2 are added, the size
                    // becomes 4, equal to itemCount, and the all-selected icon is shown.
                    val selectedCount = selectedThemeNames.size
                    if (selectedCount == themeAdapter.itemCount) {
                        selectedThemeNames.clear()
                        binding.selectAll.setImageResource(R.drawable.vector_theme_delete_all)
                    } else {
                        themeAdapter.getThemes()!!.forEach { theme ->
                            theme?.themeEnum?.enumName?.let { selectedThemeNames.add(it) }
                        }
                        if (selectedThemeNames.size == themeAdapter.itemCount) {
                            binding.selectAll.setImageResource(R.drawable.vector_theme_delete_all_selected)
                        }
                    }
                    // The "select" payload only refreshes each holder's tick, not its cover.
                    themeAdapter.notifyItemRangeChanged(0, themeAdapter.itemCount, "select")
                }

                R.id.multi_mode -> {
                    // With no themes listed there is nothing to select, so multi mode is not
                    // entered.
                    if (StringUtils.isEmpty(themeAdapter.getThemes())) {
                        ToastUtils.show(this, R.string.nothing_selected)
                        return@OnClickListener
                    }
                    binding.multiMode.visibility = View.GONE
                    binding.delete.visibility = View.VISIBLE
                    binding.selectAll.visibility = View.VISIBLE
                    binding.toolbar.setNavigationIcon(R.drawable.vector_close_delete)
                    // setSelectMode sends the "mode" payload so each visible holder swaps its
                    // delete icon for the tick box.
                    themeAdapter.setSelectMode(true)
                }

                R.id.delete -> {
                    if (selectedThemeNames.isEmpty()) {
                        // 还未选择任何主题
                        ToastUtils.show(this, R.string.nothing_selected)
                    } else {
                        // -1 tells deleteThemes to act on the ticked names only, with no single
                        // position.
                        showDeleteDialog(-1)
                    }
                }
            }
        }
        binding.selectAll.setOnClickListener(onClick)
        binding.delete.setOnClickListener(onClick)
        binding.multiMode.setOnClickListener(onClick)
    }

    private fun onPreviewResult(result: Pair<Boolean, Int>) {
    }

    /**
     * A new layout manager is built on each call, so the span count follows the current
     * orientation: 3 in landscape, 2 in portrait.
     */
    private fun configureRecyclerView() {
        val spanCount = if (ScreenUtils.isLandscape(this)) 3 else 2
        val manager = SafeStaggeredGridLayoutManager(
            spanCount,
            StaggeredGridLayoutManager.VERTICAL
        )
        manager.setItemPrefetchEnabled(true)
        // GAP_HANDLING_NONE keeps items in their spans instead of moving them to fill gaps after
        // changes.
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        (binding.recyclerView.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations =
            false
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.isNestedScrollingEnabled = false
    }

    /**
     * 0 opens the preview on a tap; any other value, including the -1 default, returns the tapped
     * theme to the caller and finishes.
     */
    private var openType = 0

    /**
     * Each PlaybackEvent delivered here rebuilds the layout manager.
     */
    @Subscribe
    fun onConfigChange(event: PlaybackEvent?) {
        configureRecyclerView()
    }

    private fun showDeleteDialog(position: Int) {
        pendingDeletePosition = position
        // The dialog is inflated once; later calls only update pendingDeletePosition and show it
        // again.
        if (deleteDialog == null) {
            val dialogView =
                layoutInflater.inflate(R.layout.dialog_work_delete_layout, null)
            deleteDialog = DialogUtils2.showViewDialog(this, dialogView)
            dialogView.findViewById<TextView>(R.id.title_delete).visibility = View.GONE
            val yes = dialogView.findViewById<TextView>(R.id.yes)
            val no = dialogView.findViewById<TextView>(R.id.no)
            yes.setOnClickListener { v ->
                deleteThemes(pendingDeletePosition)
                deleteDialog!!.dismiss()
            }
            no.setOnClickListener { v -> deleteDialog!!.dismiss() }
        }
        deleteDialog!!.show()
    }

    /** Deletes the selected themes, or the theme at [position] when it is not negative. */
    private fun deleteThemes(position: Int) {
        // Runs in lifecycleScope: the loader shows on the main thread, file work runs on IO, and
        // the finally block prunes the list and hides the loader even if deletion throws.
        lifecycleScope.launch {
            showLoading("")
            try {
                withContext(Dispatchers.IO) {
                    // Every theme whose enumName is selected has its downloaded zip deleted and its
                    // type id added to selectedThemeIds. The ids add up across deletions and are
                    // returned as the result when leaving.
                    themeAdapter.getThemes()!!.forEach { item ->
                        var selected =
                            selectedThemeNames.contains(item!!.themeEnum.enumName)
                        if (selected) {
                            selectedThemeIds.add(
                                ThemeRepository2.getThemeEnumType(item.themeEnum)
                            )
                            FileUtils.delete(DownloadManager.getDownloadPath(item.zipPath))
                        }
                    }

                    // Single-delete path. With position 3 and nothing ticked, the loop above does
                    // nothing, the theme at 3 has its id added and its zip deleted, and then it is
                    // removed from the adapter.
                    var slideshowEntity =
                        if (position < 0) null else themeAdapter.getThemes()?.get(position)
                    if (slideshowEntity == null) {
                        return@withContext
                    }
                    selectedThemeIds.add(
                        ThemeRepository2.getThemeEnumType(
                            slideshowEntity.themeEnum
                        )
                    )
                    FileUtils.delete(DownloadManager.getDownloadPath(slideshowEntity.zipPath))

                    // Switched to Main because removeAt notifies the adapter, which must happen on
                    // the UI thread.
                    withContext(Dispatchers.Main) { themeAdapter.removeAt(position) }
                }
            } finally {
                // Drops every row whose name was ticked; the rows were already deleted from disk
                // by the loop above.
                themeAdapter.removeSelectedThemes()

                // Once the last theme is gone there is nothing left to select, so multi mode is
                // closed.
                if (StringUtils.isEmpty(themeAdapter.getThemes())) {
                    if (themeAdapter.isSelectMode()) {
                        exitMultiMode()
                    }
                }
                selectedThemeNames.clear()
                dismissLoading()
            }
        }
    }

    /**
     * Puts back the normal back icon, hides the delete and select-all buttons and clears the
     * ticks; setSelectMode(false) also unticks every visible holder through the "mode" payload.
     */
    fun exitMultiMode() {
        if (isDeleteBackgroundWhite) {
            binding.toolbar.setNavigationIcon(R.drawable.vector_back_black)
        } else {
            binding.toolbar.setNavigationIcon(R.drawable.vector_back_delete)
        }
        themeAdapter.setSelectMode(false)
        binding.multiMode.visibility = View.VISIBLE
        binding.delete.visibility = View.GONE
        binding.selectAll.visibility = View.GONE
        binding.selectAll.setImageResource(R.drawable.vector_theme_delete_all)
        selectedThemeNames.clear()
    }

    override fun onBackPressed() {
        // The delete button is visible only in multi mode, so back first leaves that mode and a
        // second back leaves the screen.
        if (binding.delete.visibility == View.VISIBLE) {
            exitMultiMode()
            return
        }

        if (isFrescoEnabled) {
            Fresco.getImagePipeline().clearMemoryCaches()
        }
        val intent = Intent()
        // kotlin.Pair and HashSet are both Serializable, so the pair goes in as one serializable
        // extra; the entity slot is null because no theme was picked.
        intent.putExtra("select_theme", Pair(selectedThemeIds, null))
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Redraws the covers that were blanked before the preview opened, and only once per
        // blanking.
        if (MemoryPolicy.isLowMemory() && isNeedsFrescoReload) {
            Logger.log("Webp", "reloadFresco " + hashCode())
            themeAdapter.notifyItemRangeChanged(0, themeAdapter.itemCount, "refresh_render")
            isNeedsFrescoReload = false
        }
        lifecycleScope.launch {
            val data = withContext(Dispatchers.IO) {
                // The list is rebuilt from disk on every resume. Only themes whose music file and
                // downloaded zip both exist are kept, so deleted themes drop out.
                SlideshowEntityFactory.instance.defaultEntities
                    .filter { item: SlideshowEntity ->
                        FileUtils.exists(item.musicLocalPath) &&
                                FileUtils.exists(DownloadManager.getDownloadPath(item.zipPath))
                    }
                    .toMutableList<SlideshowEntity?>()
            }
            // Replaces the whole list, so themes deleted elsewhere drop out and ticks of missing
            // themes no longer match any row.
            themeAdapter.setThemes(data)
            val selectedCount = selectedThemeNames.size
            // Syncs the select-all icon with the fresh list; with 0 themes and nothing ticked, 0
            // equals 0 and the all-selected icon is shown.
            if (selectedCount == themeAdapter.itemCount) {
                binding.selectAll.setImageResource(R.drawable.vector_theme_delete_all_selected)
            } else {
                binding.selectAll.setImageResource(R.drawable.vector_theme_delete_all)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the ticks, the collected ids and the mode that initView reads back after
        // recreation.
        outState.putStringArray("select", selectedThemeNames.toTypedArray())
        outState.putIntArray("ids", selectedThemeIds.toIntArray())
        outState.putBoolean("mode", themeAdapter.isSelectMode())
    }

    /**
     * Inner class so it can read the activity's selection set, layoutInflater and dialog methods
     * directly.
     */
    internal inner class MyThemeAdapter : RecyclerView.Adapter<MyThemeAdapter.ThemeHolder>() {
        private var themes: MutableList<SlideshowEntity?>? = ArrayList()
        private var selectMode = false
        /**
         * Weak keys let holders that are garbage collected drop out; the entries let a tap reach
         * every live holder to stop animations and blank images.
         */
        val holderMap: WeakHashMap<ThemeHolder, MyThemeAdapter> =
            WeakHashMap<ThemeHolder, MyThemeAdapter>()

        /**
         * A single builder shared by all holders; each Fresco load sets the old controller and a
         * new request on it and then builds.
         */
        private val imageOptions by lazy {
            Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true)
                .setRetainImageOnFailure(true)
        }
        /**
         * setForceStaticImage(false) lets animated previews decode as animations rather than only
         * their first frame.
         */
        val pagOptions: ImageDecodeOptions by lazy {
            ImageDecodeOptions.newBuilder().setForceStaticImage(false).build()
        }

        fun setSelectMode(selectMode: Boolean) {
            this.selectMode = selectMode
            // The "mode" payload makes bound holders swap icons without reloading their covers.
            notifyItemRangeChanged(0, itemCount, "mode")
        }

        fun isSelectMode(): Boolean {
            return selectMode
        }

        fun getThemes(): MutableList<SlideshowEntity?>? {
            return themes
        }

        fun removeAt(index: Int) {
            // Negative indexes are ignored, matching the -1 used for bulk deletes.
            if (index >= 0) {
                themes?.removeAt(index)
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return themes?.size ?: 0
        }

        override fun getItemViewType(position: Int): Int {
            // The view type is the key of the theme's preview ratio, with _3_4 when the theme or
            // its ratio is null; onCreateViewHolder turns it back into a ratio to size the cell.
            val previewType = themes?.get(position)?.previewType ?: RatioType._3_4
            return previewType.key
        }

        fun removeSelectedThemes() {
            themes?.let { list ->
                list.removeAll(list.filter { item ->
                    selectedThemeNames.contains(item?.themeEnum?.enumName)
                })
            }
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ThemeHolder {
            // Item layout comes from VideoThemeConfig; the holder's init picks the name color by
            // checking which layout this is.
            val itemView = layoutInflater.inflate(
                VideoThemeConfig.getItemLayout(), parent, false
            )
            val holder = ThemeHolder(
                itemView
            )
            // Registered so a preview tap can reach every created holder.
            holderMap[holder] = this
            val ratioType = RatioType.getRatioTypeForPreview(viewType)
            // The square layout gets a height-to-width factor of 1 divided by the ratio's value,
            // so each view type gets its own cell shape.
            holder.getSquareLayout()
                .setSquare(
                    SquareSizeFactory.create(
                        0,
                        1f / ratioType.getValue()
                    )
                )

            return holder
        }

        override fun onBindViewHolder(
            holder: ThemeHolder,
            position: Int
        ) {
            // themes must be non-null here; the holder also requires a non-null entity.
            holder.bind(position, themes!![position], selectMode)
        }


        override fun onBindViewHolder(
            holder: ThemeHolder,
            position: Int,
            payloads: List<Any>
        ) {
            // "select" alone refreshes only the tick; "refresh_render" reloads only the cover;
            // "mode" only swaps icons. Any other combination, or no payload, falls through to a
            // full bind.
            if (payloads.contains("select") && payloads.size == 1) {
                holder.updateSelectedState()
                return
            } else if (payloads.contains("refresh_render")) {
                holder.loadCover()
                return
            } else if(payloads.contains("mode")){
                holder.setSelectMode(selectMode)
                return
            }
            super.onBindViewHolder(holder, position, payloads)
        }

        override fun onViewRecycled(holder: ThemeHolder) {
            super.onViewRecycled(holder)
            // Below Android P the Fresco controller is detached on recycle and the stored
            // reference dropped, which assumes the icon view is a SimpleDraweeView.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                (holder.getThemeIcon() as SimpleDraweeView).controller =
                    null
                holder.setController2(null)
            }
        }

        fun setThemes(themes: MutableList<SlideshowEntity?>?) {
            AdLogger.Instance.log()
            // Takes the given list itself, so later removeAt and removeSelectedThemes calls change
            // this same list.
            this.themes = themes
            notifyDataSetChanged()
        }

        fun setSelectModeSilently(selectMode: Boolean) {
            // Sets the flag without notifying; used before the adapter has items.
            this.selectMode = selectMode
        }

        /**
         * Keeps its own copy of position and select mode from the last bind; the delete icon and
         * the whole card share this click listener.
         */
        inner class ThemeHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener {
            private var entity: SlideshowEntity? = null
            private val deleteIcon: ImageView = itemView.findViewById(R.id.delete_icon)
            private var position = 0
            private val multiSelectIcon: ImageView = itemView.findViewById(R.id.multi_select)
            private var selectMode = false
            private val themeIcon: ImageView = itemView.findViewById(R.id.iv_theme_icon)
            private val themeName: TextView = itemView.findViewById(R.id.tv_theme_name)
            private val squareLayout: SquareFrameLayout = itemView.findViewById(R.id.squareLayout)
            private val vipLabel: ImageView? = itemView.findViewById(R.id.vip_label)
            private var controller: DraweeController? = null

            fun bind(
                position: Int,
                entity: SlideshowEntity?,
                selectMode: Boolean
            ) {
                this.position = position
                this.selectMode = selectMode
                this.entity = entity
                // Tags the icon with the theme index under the icon's own id.
                themeIcon.setTag(R.id.iv_theme_icon, entity!!.index)

                vipLabel?.visibility =
                    if(entity.isVip) View.VISIBLE else View.GONE
                // The cover loads before the name and icons are set, using the entity stored just
                // above.
                loadCover()
                themeName.text = entity.resName
                deleteIcon.visibility = View.GONE
                // Multi mode shows the tick box in place of the delete icon.
                if (selectMode) {
                    multiSelectIcon.visibility = View.VISIBLE
                    deleteIcon.visibility = View.GONE
                } else {
                    multiSelectIcon.visibility = View.GONE
                    deleteIcon.visibility = View.VISIBLE
                }
                updateSelectedState()
            }

            fun updateSelectedState() {
                // Reads the shared selection set, so a "select" payload redraws the tick from the
                // latest state.
                if (selectedThemeNames.contains(entity!!.themeEnum!!.enumName)) {
                    multiSelectIcon.setSelected(true)
                } else {
                    multiSelectIcon.setSelected(false)
                }
            }

            fun getSquareLayout(): SquareFrameLayout {
                return squareLayout
            }

            override fun onClick(v: View) {
                if (v.id == R.id.delete_icon) {
                    // Uses the position from the last bind; the notifyDataSetChanged after
                    // removals rebinds so it stays current.
                    showDeleteDialog(position)
                } else {
                    if (!selectMode) {
                        // A VIP theme opens RemoveAdsActivity instead of the preview or result
                        // while ads are enabled.
                        if (entity!!.isVip && BillingHelper.adsEnabled) {
                            RemoveAdsActivity.launch(this@DeleteThemeActivity)
                            return
                        }
                        if (openType == 0) {
                            // Release the Fresco images before opening the preview; onResume reloads them.
                            if (isFrescoEnabled && !isNeedsFrescoReload) {
                                Logger.log("Webp", "clearFresco " + hashCode())
                                val adapter1 = themeAdapter
                                for (entry in adapter1.holderMap.entries) {
                                    entry.key.controller?.animatable?.stop()
                                    (entry.key.getThemeIcon() as SimpleDraweeView).setImageURI(null as Uri?)
                                }
                                isNeedsFrescoReload = true
                            }
                            previewLauncher.launch(
                                Pair<String, Int>(
                                    ThemePreviewViewModel.downloadedKey(), getBindingAdapterPosition()
                                )
                            )
                        } else {
                            // When returning the tapped theme, the Fresco memory cache is cleared
                            // before finishing, as on back.
                            if(isFrescoEnabled){
                                Fresco.getImagePipeline().clearMemoryCaches()
                            }
                            val resultIntent =
                                Intent()
                            resultIntent.putExtra(
                                "select_theme",
                                Pair(
                                    selectedThemeIds,
                                    entity
                                )
                            )
                            setResult(Activity.RESULT_OK, resultIntent)
                            finish()
                        }
                        return
                    }

                    // Toggles this theme's name in the shared set and the tick to match, then
                    // refreshes the select-all icon.
                    entity?.themeEnum?.let { themeEnum ->
                        if (selectedThemeNames.contains(themeEnum.enumName!!)) {
                            multiSelectIcon.setSelected(false)
                            selectedThemeNames.remove(themeEnum.enumName)
                        } else {
                            multiSelectIcon.setSelected(true)
                            selectedThemeNames.add(themeEnum.enumName)
                        }
                    }
                    val selectedCount = selectedThemeNames.size
                    if (selectedCount == themeAdapter.itemCount) {
                        binding.selectAll.setImageResource(R.drawable.vector_theme_delete_all_selected)
                    } else {
                        binding.selectAll.setImageResource(R.drawable.vector_theme_delete_all)
                    }
                    // The "select" payload redraws only this row's tick.
                    themeAdapter.notifyItemChanged(
                        position,
                        "select"
                    )
                }
            }

            fun getThemeIcon(): ImageView {
                return themeIcon
            }

            fun loadCover() {
                // Glide refuses to start a load for a destroyed activity, so loading stops here
                // once it is destroyed.
                if (this@DeleteThemeActivity.isDestroyed) {
                    return
                }

                val prepartInfoEntity: SlideshowEntity? = entity
                val isNoneTheme: Boolean = SlideshowEntityFactory.isNoneTheme(prepartInfoEntity!!.themeEnum)
                // None themes use a bundled asset cover built from the enum name; other themes use
                // their preview path.
                val res = if (isNoneTheme) "file:///android_asset/cover/cover_" + prepartInfoEntity.themeEnum.enumName + ".webp" else entity?.pagPreviewPath?: ""
                // Glide path on the non-legacy storage setting, Fresco drawee path otherwise.
                if (!VideoThemeConfig.needsLegacyStorage()) {
                    Glide.with(this@DeleteThemeActivity)
                        .`as`(GlideTokenAnimatedDrawable::class.java)
                        .load(res)
                        .skipMemoryCache(true)
                        .placeholder(VideoThemeConfig.getErrorImage(!isLightStatusBar(), false, false))
                        .error(VideoThemeConfig.getErrorImage(!isLightStatusBar(), false, false))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(if (isNoneTheme) DiskCacheStrategy.AUTOMATIC else DiskCacheStrategy.DATA)
                        .into(object : CustomViewTarget<ImageView, GlideTokenAnimatedDrawable>(themeIcon) {
                            override fun onResourceLoading(placeholder: Drawable?) {
                                view.setImageDrawable(placeholder)
                            }

                            override fun onResourceReady(
                                resource: GlideTokenAnimatedDrawable,
                                transition: Transition<in GlideTokenAnimatedDrawable>?
                            ) {
                                view.setImageDrawable(resource)
                                // Acquire and release use the same key, the icon's hash code, so
                                // each view gives back only what it took.
                                resource.acquire(themeIcon.hashCode())
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                view.setImageDrawable(
                                    errorDrawable
                                )
                            }

                            override fun onResourceCleared(placeholder: Drawable?) {
                                // Releases only when the drawable still shown is the token
                                // drawable, so a placeholder is never released.
                                if (view.drawable is GlideTokenAnimatedDrawable) {
                                    (view.drawable as GlideTokenAnimatedDrawable).release(
                                        themeIcon.hashCode()
                                    )
                                }
                                view.setImageDrawable(
                                    placeholder
                                )
                            }
                        })
                } else {
                    val requestBuilder =
                        imageOptions.setOldController(
                            (themeIcon as SimpleDraweeView).controller
                        )

                    // Kept so the preview tap can stop this controller's animation.
                    this.controller = requestBuilder.setImageRequest(
                        ImageRequestBuilder.newBuilderWithSource(
                            Uri.parse(entity!!.pagPreviewPath)
                        )
                            .setImageDecodeOptions(this@MyThemeAdapter.pagOptions)
                            .build()
                    ).build()

                    (themeIcon as SimpleDraweeView).controller = controller
                }
            }

            /**
             * Called from onViewRecycled to drop the stored controller.
             */
            fun setController2(controller: DraweeController?) {
                this.controller = controller
            }

            /**
             * Leaving multi mode also unticks the box, so a later re-entry starts with no visible
             * ticks.
             */
            fun setSelectMode(selectMode: Boolean) {
                this.selectMode = selectMode
                if (selectMode) {
                    multiSelectIcon.visibility = View.VISIBLE
                    deleteIcon.visibility = View.GONE
                } else {
                    multiSelectIcon.visibility = View.GONE
                    deleteIcon.visibility = View.VISIBLE
                    multiSelectIcon.setSelected(false)
                }
            }

            init {
                deleteIcon.setOnClickListener(this)
                itemView.setOnClickListener(this)

                // Only item_all_theme_delete follows the background color with black or white
                // text; every other layout uses white.
                if (VideoThemeConfig.getItemLayout() == R.layout.item_all_theme_delete) {
                    if (isDeleteBackgroundWhite) {
                        themeName.setTextColor(Color.BLACK)
                    } else {
                        themeName.setTextColor(Color.WHITE)
                    }
                } else {
                    themeName.setTextColor(Color.WHITE)
                }
            }
        }

    }

    /**
     * Launch input is the open_type; the output is the deleted type ids plus the tapped theme or
     * null, and the whole result is null unless the result code is RESULT_OK.
     */
    class DeleteThemeActivityContract : ActivityResultContract<Int, Pair<Set<Int>, SlideshowEntity?>?>() {
        override fun createIntent(context: Context, index: Int): Intent {
            val intent = Intent(context, DeleteThemeActivity::class.java)
            intent.putExtra("open_type", index)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Pair<Set<Int>, SlideshowEntity?>? {
            return if (resultCode == Activity.RESULT_OK) {
                // Reads back the serializable Pair that onBackPressed or a holder tap stored under
                // "select_theme".
                intent?.getSerializableExtra("select_theme") as Pair<Set<Int>, SlideshowEntity?>
            } else {
                null
            }
        }

        companion object
    }

}
