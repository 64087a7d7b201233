/*
 * Shows a vertically swiped list of themes, plays each theme's preview video, and lets the user
 * favorite, share, download or use a theme. handleNewIntent copies the start index, category and
 * theme list into the view model, and initData then loads the list into the pager adapter. Each
 * time a page is selected, the holder on that page builds a new ExoPlayer in startPreview and
 * stores it in the activity-wide player field, releasing the previous one. progressFlow polls
 * whichever player that field holds at the moment. Each holder tracks its theme's download through
 * a key, resourceKey, that it shares with DownloadManager. finishWithResult returns the page index
 * to the caller, and the two nested contracts build the launching intents.
 */
package com.prisario.videoeditor.activity

import app.dimen.AdsHelper
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.OwnerTag
import com.prisario.videoeditor.base.ViewModelActivity
import com.prisario.videoeditor.databinding.ActivityPreviewThemeBinding
import com.prisario.videoeditor.databinding.ItemThemePreviewBinding
import com.prisario.videoeditor.draft.DraftSessionManager
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.theme.manager.SlideshowEntityFactory
import com.prisario.videoeditor.theme.manager.ThemeRepository2
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.FavoritePreference
import com.prisario.videoeditor.utils.ScreenUtils
import com.prisario.videoeditor.utils.ShareUtils
import com.prisario.videoeditor.utils.hideView as hide
import com.prisario.videoeditor.utils.showView as show
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import com.prisario.videoeditor.view.guide.model.GuideScreen
import com.prisario.videoeditor.view.guide.model.HighLight
import com.prisario.videoeditor.view.guide.model.HighlightStyle
import com.prisario.videoeditor.viewmodel.ThemePreviewViewModel
import download.DownloadListener
import download.DownloadManager
import guide.GuideHelper
import guidecore.GuideController
import guidemodel.GuideTip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util2.AdLogger
import app.permission2.StoragePermissionRequester
import photo.music.video.maker.slideshow.R

/**
 * Full-screen theme preview: a vertical ViewPager2 of themes, each page playing the
 * theme's preview video with favorite, share and "use theme" actions.
 */
class ThemePreviewActivity :
    ViewModelActivity<ThemePreviewViewModel, ActivityPreviewThemeBinding>(), View.OnClickListener {

    /**
     * Created while the activity is constructed. useTheme asks it for storage permission before a
     * draft is created from the theme.
     */
    val bindingDelegate = StoragePermissionRequester.attach(this)

    /**
     * Built in initData. Its callback cancels the download for the dialog's downloadUrl, then
     * redraws only the current page's Use button through the "state" payload.
     */
    final override var downloadAdDialog: DownloadADDialog? = null
        private set
    /**
     * Assigned in initData; the download callbacks and onUseThemeClick send "state" payloads
     * through it. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: MediaViewHolder
    /**
     * Read only by finishWithResult to choose RESULT_OK over RESULT_CANCELED; it starts false.
     */
    var resultOk = false
    private val screenWidth by lazy { ScreenUtils.getScreenWidth(this) }
    /**
     * One player serves the whole pager. startPreview releases it and builds a fresh one, and
     * onStop releases it and sets it to null, so every use goes through a null check.
     */
    var player: ExoPlayer? = null
    /**
     * Coroutine that copies progressFlow into the current page's seek bar. startPreview replaces
     * it and onDestroy cancels it.
     */
    var playJob: Job? = null

    /** Playback progress of the current player, in percent. */
    val progressFlow: Flow<Int> by lazy {
        // The flow is cold, so each collector runs its own loop. The loop re-reads the player
        // field on every pass, which lets it follow the swap made by startPreview. Nothing is
        // emitted while the player is null or its duration is not positive, as it is before the
        // duration is known. Example: position 4500 ms of 9000 ms gives 4500*100/9000 = 50.
        // Multiplying before dividing keeps the Long arithmetic from truncating to 0. The loop
        // ends only when the collecting coroutine is cancelled inside delay.
        flow {
            while (true) {
                val current = player
                if (current != null && current.duration > 0) {
                    emit((current.currentPosition * 100 / current.duration).toInt())
                }
                delay(100)
            }
        }
    }
    val favoritePreference by lazy { FavoritePreference(this) }
    /**
     * Makes the jump to the requested start page happen once, so later list deliveries keep the
     * page the user is on.
     */
    private var pendingScroll = true
    /**
     * Stays -1 until the first page is selected. Afterwards it locates the playing holder for
     * onResume and the page that receives "state" refreshes.
     */
    var currentPosition = -1
    /**
     * Starts at 0 and is recomputed by the insets listener each time insets are dispatched; bind
     * copies it onto each page's seek bar.
     */
    var bottomMargin = 0f
        private set
    val bottomBarHeight by lazy { resources.getDimension(R.dimen.dp_88) }
    val bottomPadding by lazy { resources.getDimension(R.dimen.dp_4) }
    /**
     * Null means no guide is active. It is set in initData, replaced by showThemeGuide, and
     * cleared when the hint is tapped or fails to show.
     */
    private var guideController: GuideController? = null

    override fun createBinding(): ActivityPreviewThemeBinding =
        ActivityPreviewThemeBinding.inflate(layoutInflater)

    /**
     * A provider bound to this activity returns the same view model across configuration changes.
     */
    override fun createViewModel(): ThemePreviewViewModel =
        ViewModelProvider(this).get(ThemePreviewViewModel::class.java)

    // Runs after prepareWindow made the view model and handleNewIntent gave it the list to load.
    override fun initData(savedInstanceState: Bundle?) {
        // On each insets dispatch this moves the back button below the top inset and recomputes
        // bottomMargin. statusBarHeight holds the system-bar insets, and only its bottom edge is
        // used.
        ViewCompat.setOnApplyWindowInsetsListener(binding.ivBackpress) { v, insets ->
            val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val safeHeight = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
            val params = v.layoutParams as ViewGroup.MarginLayoutParams
            // From API 28 the display-cutout top inset is used; on older releases ScreenUtils
            // supplies the status bar height.
            params.topMargin = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) safeHeight.top else ScreenUtils.getStatusBarHeight(
                this
            )
            v.layoutParams = params
            val screenSize = ScreenUtils.getScreenSize(this)
            // Example: a 1080x2400 screen with a 48 px bottom inset, a 264 px bar and 12 px
            // padding gives windowHeight 2400-48-264-12 = 2076. realHeight is 1080*16/9 = 1920,
            // which is less than 2076, so bottomMargin = 2076-1920+264 = 420. If the video is
            // taller than that space, only the bar height is kept.
            val windowHeight = (screenSize[1] - statusBarHeight.bottom - bottomBarHeight - bottomPadding).toInt()
            val realHeight = screenSize[0] * 16 / 9.0f
            // Space left below the 16:9 video goes to the bottom controls.
            bottomMargin = if (realHeight < windowHeight) {
                windowHeight - realHeight + bottomBarHeight
            } else {
                bottomBarHeight
            }
            // Returning the insets unconsumed lets them keep reaching the other views in the
            // hierarchy.
            insets
        }
        downloadAdDialog = DownloadADDialog(this, null, true) {
            DownloadManager.cancel(downloadAdDialog!!.downloadUrl)
            adapter.notifyItemChanged(currentPosition, "state")
        }
        binding.ivBackpress.setOnClickListener { _: View? -> finishWithResult() }
        // The adapter starts empty; the liveThemes observer supplies the list.
        adapter = MediaViewHolder(emptyList())
        binding.themePreview.adapter = adapter
        binding.themePreview.orientation = ViewPager2.ORIENTATION_VERTICAL
        // Keeps one bound page on each side of the visible page, so neighbours already have their
        // cover and download state before a swipe.
        binding.themePreview.offscreenPageLimit = 1
        // A null list throws at the !! below. If the requested position is beyond a shorter list,
        // no jump happens and pendingScroll stays true, so a later, longer list can still make the
        // jump.
        viewModel.liveThemes.observe(this) { list ->
            adapter.setItems(list!!)
            adapter.notifyDataSetChanged()

            // Jump to the requested theme once, on the first delivered list.
            if (pendingScroll && viewModel.position < list.size) {
                binding.themePreview.setCurrentItem(viewModel.position, false)
                pendingScroll = false
            }
        }
        // Called after the observer is registered; LiveData would deliver an already stored value
        // to a later observer anyway.
        viewModel.loadThemes()
        onBackPressedDispatcher.addCallback { finishWithResult() }
        binding.themePreview.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
                // Shows the cover again on the page being left, records the new index, offers the
                // guide, then starts playback on the new page. getChildAt(0) is the RecyclerView
                // that ViewPager2 keeps inside itself.
                override fun onPageSelected(position: Int) {
                    if (currentPosition != -1) {
                        val rv = binding.themePreview.getChildAt(0) as RecyclerView
                        val holder =
                            rv.findViewHolderForAdapterPosition(currentPosition) as MediaViewHolder.ThemeHolder?
                        holder?.let {
                            it.binding.ivPreview.show()
                        }
                    }
                    currentPosition = position
                    showThemeGuide()
                    AdLogger.log()
                    val rv = binding.themePreview.getChildAt(0) as RecyclerView
                    val holder =
                        rv.findViewHolderForAdapterPosition(position) as MediaViewHolder.ThemeHolder?
                    if (holder == null) { // The page is not laid out yet; start playback after layout.
                        // The posted block runs after the pending layout pass. The cast there is
                        // non-null, so a holder that is still missing at that point throws.
                        binding.themePreview.post {
                            val rvTemp = binding.themePreview.getChildAt(0) as RecyclerView
                            val holderTemp =
                                rvTemp.findViewHolderForAdapterPosition(position) as MediaViewHolder.ThemeHolder
                            holderTemp.startPreview(holderTemp.theme)
                        }
                    } else {
                        holder.startPreview(holder.theme)
                    }
                }
            })
        // On a fresh initData guideController is null, so a controller is built here. When tryShow
        // fails it is dropped, and showThemeGuide then does nothing.
        guideController = if (guideController == null) {
            GuideHelper.with(this).setLabel("theme_scroll").build()
        } else {
            guideController
        }
        if (!guideController!!.tryShow()) {
            guideController = null
            AdLogger.log()
        }
    }

    override fun onClick(v: View) {
        // Only the view with id back is handled; other ids are ignored.
        if (v.id == R.id.back) {
            finishWithResult()
        }
    }

    /**
     * When the activity pauses without stopping, onResume still replaces this paused player
     * through startPreview.
     */
    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Before any page is selected currentPosition is -1, so no holder matches and nothing
        // runs; the first onPageSelected starts playback instead. After onStop has released the
        // player, this rebuilds one for the visible page.
        val rv = binding.themePreview.getChildAt(0) as RecyclerView
        val holder = rv.findViewHolderForAdapterPosition(currentPosition) as MediaViewHolder.ThemeHolder?
        holder?.let {
            it.binding.playIcon.hide()
            it.binding.ivPreview.visibility = View.INVISIBLE
            it.startPreview(it.theme)
        }
    }

    override fun onStop() {
        super.onStop()
        player?.stop()
        player?.release()
        // With the field null, progressFlow stops emitting and taps on the play icon do nothing
        // until onResume builds a new player.
        player = null
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        playJob?.cancel()
    }

    /**
     * Pager adapter. Each ThemeHolder binds one SlideshowEntity and can become the page that owns
     * the shared player.
     */
    inner class MediaViewHolder(
        private var items: List<SlideshowEntity>
    ) :
        RecyclerView.Adapter<MediaViewHolder.ThemeHolder>() {
        private var selectedPosition = -1
        private val holderHeight by lazy {
            ScreenUtils.getScreenWidth(this@ThemePreviewActivity) * 16 / 9
        }

        override fun onBindViewHolder(holder: ThemeHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun onBindViewHolder(holder: ThemeHolder, position: Int, payloads: MutableList<Any>) {
            // Only a single "state" payload takes the light path that refreshes the Use button.
            // Merged or other payloads fall through to super, which calls the full
            // onBindViewHolder(holder, position).
            if (payloads.size == 1 && payloads[0] == "state") {
                holder.refreshDownloadState()
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder {
            return ThemeHolder(
                ItemThemePreviewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        override fun onViewDetachedFromWindow(holder: ThemeHolder) {
            // Showing the cover on detach means a reused page shows the image rather than the last
            // video frame.
            holder.binding.ivPreview.show()
            super.onViewDetachedFromWindow(holder)
        }

        fun setItems(items: List<SlideshowEntity>) {
            // Does not notify; the liveThemes observer calls notifyDataSetChanged right after.
            this.items = items
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * One preview page: video player, cover image and the favorite/share/use actions.
         */
        inner class ThemeHolder(val binding: ItemThemePreviewBinding) :
            RecyclerView.ViewHolder(binding.root), View.OnClickListener {

            /**
             * Replaced on every bind. Until the first bind it is null, and the !! reads below
             * would throw.
             */
            var theme: SlideshowEntity? = null
                private set

            /**
             * Job for the favorite lookup; each bind cancels the previous lookup before the new
             * one reads the preference.
             */
            private var previewJob: Job? = null

            /**
             * Job for refreshDownloadState. Cancelling it first keeps an older state from
             * overwriting a newer one on the button.
             */
            private var pagJob: Job? = null
            /**
             * Filled by collectDownloadPaths in refreshDownloadState and passed to
             * getDownloadState. onUseThemeClick reuses whatever the last refresh left in these
             * lists.
             */
            val preloadPaths = ArrayList<String>()
            val downloadPaths = ArrayList<String>()

            /** Download key of the bound theme: zip path followed by the theme index. */
            var resourceKey = ""
                private set
            /**
             * Compared with bottomMargin in bind to decide whether the seek bar's layout params
             * are rewritten.
             */
            private var lastBottomMargin = 0

            init {
                // bind sets this listener again together with the other action buttons.
                binding.themeUse.setOnClickListener(this)
            }

            /**
             * Callbacks are matched against resourceKey, so after a rebind to another theme the
             * holder ignores keys it no longer owns.
             */
            val downloadListener: DownloadListener = object : DownloadListener {
                override fun onProgress(key: String, current: Long, total: Long) {
                    if (key != resourceKey) {
                        return
                    }
                    // Example: 3,000,000 of 12,000,000 bytes gives 25 percent.
                    binding.themeUse.setProgress(current.toFloat() * 100 / total)
                }

                override fun onStart(key: String?) {
                }

                // Code 0 is success. It posts an OwnerTag event, fills the button, and unzips on
                // the IO dispatcher when the key still matches this theme. The refresh after
                // unzipping is posted back to the main thread. Any other code redraws the current
                // page's button, which is not necessarily this holder.
                override fun onComplete(key: String?, code: Int) {
                    if (key != resourceKey) {
                        return
                    }
                    if (code == 0) {
                        AppBus.getInstance().post(
                            OwnerTag.create(
                                this@ThemePreviewActivity,
                                ThemeRepository2.getThemeEnumType(theme!!.themeEnum)
                            )
                        )
                        binding.themeUse.setProgress(100f)
                        if (key == theme!!.zipPath + theme!!.index) {
                            lifecycleScope.launch(Dispatchers.IO) {
                                ThemeUnzipTask(this@ThemeHolder)()
                                binding.root.post { refreshDownloadState() }
                            }
                        }
                    } else {
                        adapter.notifyItemChanged(currentPosition, "state")
                    }
                }
            }

            private val vipObserver: (Boolean) -> Unit = { isVip: Boolean ->
                runOnUiThread { binding.playIcon.visibility = if (isVip) View.GONE else View.VISIBLE }
            }

            fun bind(theme: SlideshowEntity) {
                // bind runs again whenever the holder is reused, so listeners and visibility are
                // reset here. The loading indicator shows and the bottom mask stays hidden until
                // the player reports STATE_READY.
                val previousOrientation = this.theme?.previewType ?: RatioType.NONE
                this.theme = theme
                binding.playIcon.setOnClickListener(this)
                binding.playerView.setOnClickListener(this)
                binding.themeUse.setOnClickListener(this)
                binding.ivShare.setOnClickListener(this)
                binding.ivFavorite.setOnClickListener(this)
                binding.loading.show()
                binding.vMaskBottom.hide()
                binding.themeUse.setVip(theme.isVip)
                val previousJob = previewJob
                previewJob = lifecycleScope.launch {
                    previousJob?.cancel()
                    binding.ivFavorite.isSelected = favoritePreference.isFavorite(theme.name)
                }
                // Example: zipPath "a.zip" with index 3 gives the key "a.zip3", the same key the
                // download listener filters on.
                resourceKey = this.theme!!.zipPath + this.theme!!.index
                refreshDownloadState()
                // Glide.with throws for a destroyed activity, so loading stops here.
                if (isDestroyed) {
                    return
                }
                // frame(0L) decodes the first frame of the same preview path that startPreview
                // plays, and shows it as the cover.
                Glide.with(this@ThemePreviewActivity)
                    .load(this.theme?.pagPreviewDetailPath)
                    .apply(RequestOptions().frame(0L))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(binding.ivPreview)
                if (lastBottomMargin != bottomMargin.toInt()) {
                    val group = binding.ivSeekBar
                    val params = group.layoutParams as ViewGroup.MarginLayoutParams
                    params.bottomMargin = bottomMargin.toInt()
                    group.layoutParams = params
                }
            }

            override fun onClick(v: View) {
                when (v.id) {
                    R.id.iv_favorite -> {
                        // Ignore taps while the favorite animation is showing.
                        if (binding.ivFavoriteTouch.visibility == View.VISIBLE) {
                            return
                        }
                        // The button's selected state chooses between remove and add. The icon
                        // changes only after the preference call returns inside the coroutine.
                        if (v.isSelected) {
                            lifecycleScope.launch {
                                favoritePreference.removeFavorite(theme!!.name)
                                binding.ivFavorite.isSelected = false
                            }
                        } else {
                            lifecycleScope.launch {
                                favoritePreference.addFavorite(theme!!.name)
                                binding.ivFavorite.isSelected = true
                            }
                        }
                    }

                    R.id.iv_share -> {
                        ShareUtils.shareText(
                            this@ThemePreviewActivity,
                            "https://play.google.com/store/apps/details?id=photo.music.video.maker.slideshow"
                        )
                    }

                    R.id.play_icon -> {
                        // The play icon resumes the shared player, and tapping the video pauses
                        // it.
                        player?.play()
                        binding.playIcon.hide()
                    }

                    R.id.player_view -> {
                        player?.pause()
                        binding.playIcon.show()
                    }

                    R.id.theme_use -> {
                        onUseThemeClick()
                    }

                    else -> {}
                }
            }

            /**
             * Checks whether the theme resources are present and switches the
             * Use-Theme button between its states.
             */
            fun refreshDownloadState() {
                // Starts from collecting the theme's paths and reading the download state on the
                // IO dispatcher. State 0 shows button state 0, states 1 and 2 both show 1, and
                // anything else shows 2. Only states 1 and 2 register downloadListener under
                // resourceKey.
                pagJob?.cancel()
                pagJob = lifecycleScope.launch(Dispatchers.Main) {
                    SlideshowEntityFactory.instance.collectDownloadPaths(
                        theme!!,
                        preloadPaths,
                        downloadPaths
                    )
                    val state =
                        withContext(Dispatchers.IO) {
                            SlideshowEntityFactory.getDownloadState(theme!!, preloadPaths, downloadPaths)
                        }
                    binding.themeUse.setState(
                        if (state == 0) 0 else if (state == 1 || state == 2) 1 else 2
                    )
                    if (state == 1 || state == 2) {
                        DownloadManager.addListener(resourceKey, downloadListener)
                    }
                }
            }

            fun onUseThemeClick() {
                val current = theme ?: return
                // The VIP gate runs before any state check, so a VIP theme never starts
                // downloading while ads are enabled.
                if (current.isVip && BillingHelper.adsEnabled) {
                    launchActivity(RemoveAdsActivity::class.java)
                    return
                }
                lifecycleScope.launch(Dispatchers.Main) {
                    // The state is read again here instead of trusting the last refresh.
                    val state = withContext(Dispatchers.IO) {
                        SlideshowEntityFactory.getDownloadState(current, preloadPaths, downloadPaths)
                    }
                    // State 0 is the only state that uses the theme; any other state goes to the
                    // download task, which starts the download under the download dialog.
                    if (state == 0) {
                        useTheme()
                    } else {
                        // After the download task is invoked, the current page's button is redrawn
                        // through the "state" payload.
                        ThemeDownloadTask(this@ThemePreviewActivity, this@ThemeHolder)()
                        adapter.notifyItemChanged(currentPosition, "state")
                    }
                }
            }

            /** Creates a draft from the theme once storage permission is granted, then opens clip selection. */
            fun useTheme() {
                // Same VIP gate as onUseThemeClick, here through RemoveAdsActivity.launch.
                if (theme!!.isVip && BillingHelper.adsEnabled) {
                    RemoveAdsActivity.launch(this@ThemePreviewActivity)
                    return
                }
                // Each exit below that does not reach applyTheme calls clearReleasing, and so does
                // a throwing applyTheme before the error is rethrown.
                DraftSessionManager.beginRelease()
                bindingDelegate.requestPermission(lifecycleScope) { granted: Boolean ->
                    if (!granted) {
                        DraftSessionManager.clearReleasing()
                        return@requestPermission
                    }
                    // theme is read again because the holder may have been rebound while the
                    // permission request was open.
                    val entity = theme
                    if (entity == null) {
                        DraftSessionManager.clearReleasing()
                        return@requestPermission
                    }
                    try {
                        DraftSessionManager.applyTheme(entity)
                    } catch (e: Throwable) {
                        DraftSessionManager.clearReleasing()
                        throw e
                    }
                    // Clip selection opens from the interstitial's completion callback.
                    AdsHelper.showMainInterstitial(this@ThemePreviewActivity) {
                        launchActivity(SelectClipActivity::class.java)
                    }
                }
            }

            fun startPreview(theme: SlideshowEntity?) {
                // Chain: an HTTP source that follows cross-protocol redirects, wrapped by
                // DefaultDataSourceFactory, under a CacheDataSource on the shared theme cache.
                // FLAG_IGNORE_CACHE_ON_ERROR reads from upstream when the cache read fails.
                val upstreamFactory = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
                val dataSourceFactory = DefaultDataSourceFactory(this@ThemePreviewActivity, upstreamFactory)
                val cacheFactory = CacheDataSource.Factory()
                    .setCache(ThemeRepository2.getCache())
                    .setUpstreamDataSourceFactory(dataSourceFactory)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
                AdLogger.log()
                // Using the path as the custom cache key ties the cached bytes to the path itself.
                val mediaItem = MediaItem.Builder().setUri(theme?.pagPreviewDetailPath)
                    .setCustomCacheKey(theme?.pagPreviewDetailPath).build()
                // The previous page's player is cleared and released before a new one takes over
                // the shared field.
                player?.apply {
                    clearMediaItems()
                    stop()
                    release()
                }
                player = ExoPlayer.Builder(this@ThemePreviewActivity).build()
                binding.playerView.setPlayer(player)
                try {
                    player?.apply {
                        setMediaSource(
                            ProgressiveMediaSource.Factory(cacheFactory)
                                .createMediaSource(mediaItem), true
                        )
                        playWhenReady = true
                        prepare()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    player = null
                }
                // REPEAT_MODE_ONE loops the preview; on STATE_READY the cover, loading indicator
                // and play icon give way to the video.
                player?.repeatMode = Player.REPEAT_MODE_ONE
                player?.addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        if (playbackState == Player.STATE_READY) {
                            binding.playIcon.hide()
                            binding.ivPreview.hide()
                            binding.loading.hide()
                            binding.vMaskBottom.show()
                        }
                    }
                })
                playJob?.cancel()
                playJob = lifecycleScope.launch {
                    progressFlow.collect { progress ->
                        binding.ivSeekBar.progress = progress
                    }
                }
                binding.ivSeekBar.setOnSeekBarChangeListener(object :
                    SeekBar.OnSeekBarChangeListener {
                    override fun onStartTrackingTouch(seekBar: SeekBar) {
                    }

                    override fun onProgressChanged(
                        seekBar: SeekBar,
                        progress: Int,
                        fromUser: Boolean
                    ) {
                        if (fromUser) {
                            // Example: progress 25 with an 8000 ms duration seeks to 2000 ms. Only
                            // user drags seek; updates coming from playJob are skipped.
                            player?.seekTo(
                                (player!!.duration * (progress * 1f / 100)).toInt()
                                    .toLong()
                            )
                        }
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                    }
                })
            }
        }
    }

    /** Shows the swipe hint over the pager while a guide controller is active. */
    private fun showThemeGuide() {
        // Called on every page change. Once the hint is tapped, guideController becomes null and
        // later changes show nothing. builder.show replaces the controller each time.
        if (!isDestroyed && guideController != null) {
            val builder = GuideHelper.with(this)
            val options = HighlightStyle.Builder()
            options.setOnClickListener(View.OnClickListener {
                if (guideController != null) {
                    guideController!!.remove()
                    guideController = null
                }
            })
            options.setGuideTip(GuideTip(R.layout.guide_theme_scroll, Gravity.CENTER, 0))
            // Background color 0 leaves the pager fully visible, and the hint can be dismissed by
            // tapping anywhere.
            builder.setLabel("theme_scroll")
                .addPage(
                    GuideScreen.newInstance()
                        .addHighLight(binding.themePreview, HighLight.Shape.RECTANGLE, options.build())
                        .setBackgroundColor(0)
                        .setEverywhereCancelable(true)
                )
            if (!isDestroyed) {
                guideController = builder.show()
            }
        }
    }

    /** Finishes with the current page index; RESULT_OK only when [resultOk] is set. */
    fun finishWithResult() {
        val intent = Intent()
        // Stored under "index", the key that ThemePreviewContract.parseResult reads, with 0 as its
        // default.
        intent.putExtra("index", binding.themePreview.currentItem)
        if (resultOk) {
            setResult(Activity.RESULT_OK, intent)
        } else {
            setResult(Activity.RESULT_CANCELED, intent)
        }
        finish()
    }

    override val useTransparentStatusBar: Boolean get() = true

    fun useTransparentNavigationBar(): Boolean = true

    override fun isLightStatusBar(): Boolean = false

    fun isLightNavigationBar(): Boolean = true

    /**
     * Hidden system bars reappear briefly on a swipe.
     */
    override fun prepareWindow() {
        super.prepareWindow()
        WindowCompat.getInsetsController(window, window.decorView).systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    override fun handleNewIntent(intent: Intent?) {
        // Defaults: start index 0, category "hot", and an empty theme list when no "list" extra is
        // present, as with both contracts.
        viewModel.position = intent?.getIntExtra(EXTRA_INDEX, 0) ?: 0
        viewModel.category = intent?.getStringExtra("type") ?: "hot"
        viewModel.themes = intent?.getStringArrayListExtra("list") ?: emptyList()
    }

    companion object {
        /**
         * The same literal is used as the result key in finishWithResult and parseResult.
         */
        val EXTRA_INDEX = "index"

        /**
         * Uses startActivity, so no result returns. themes must be an ArrayList at runtime, or the
         * cast throws ClassCastException. progress becomes the start page index.
         */
        fun start(activity: Activity, themes: List<String>, progress: Int) {
            val intent = Intent(activity, ThemePreviewActivity::class.java)
            intent.putExtra("type", ThemePreviewViewModel.inputKey())
            intent.putExtra(EXTRA_INDEX, progress)
            intent.putStringArrayListExtra("list", themes as ArrayList<String>)
            activity.startActivity(intent)
        }
    }

    /**
     * Input is (category, start index); output is (was RESULT_OK, page index shown when the
     * activity finished).
     */
    class ThemePreviewContract : ActivityResultContract<Pair<String, Int>, Pair<Boolean, Int>>() {
        override fun createIntent(context: Context, input: Pair<String, Int>): Intent {
            val intent = Intent(context, ThemePreviewActivity::class.java)
            intent.putExtra("type", input.first)
            intent.putExtra(EXTRA_INDEX, input.second)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Pair<Boolean, Int> {
            return Pair(resultCode == Activity.RESULT_OK, intent?.getIntExtra("index", 0) ?: 0)
        }
    }

    /**
     * Input: type, index, four Int values for "param1", a String for "param2"
     * and the selected ratio as Float.
     */
    class ThemePreviewWithAnimateContract : ActivityResultContract<Array<Any?>, Boolean>() {
        /**
         * Expects at least eight entries. copyOfRange(2, 6) takes entries 2 to 5 as the four Ints.
         * A shorter array throws ArrayIndexOutOfBoundsException, and a wrong type throws
         * ClassCastException.
         */
        override fun createIntent(context: Context, input: Array<Any?>): Intent {
            val intent = Intent(context, ThemePreviewActivity::class.java)
            intent.putExtra("type", input[0] as String)
            intent.putExtra(EXTRA_INDEX, input[1] as Int)
            intent.putExtra("param1", input.copyOfRange(2, 6).map { it as Int }.toIntArray())
            intent.putExtra("param2", input[6] as String)
            intent.putExtra("edit_ratio_select", input[7] as Float)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            // Only the result code is used; the returned index is ignored.
            return resultCode == Activity.RESULT_OK
        }
    }
}
