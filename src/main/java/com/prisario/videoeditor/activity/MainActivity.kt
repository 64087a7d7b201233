/*
 * Runs the home screen: a card for the most recent draft, a three-page pager of editing features,
 * and buttons that each lead to another screen, usually after a permission check and an
 * interstitial. initData does all the wiring once: a lifecycle observer for billing updates, the
 * pager adapter, click listeners, starting the FFmpeg background service, registering the
 * receiver, the startup permission check and the settings result launcher. Each onResume loads the
 * latest studio on the IO dispatcher and passes it, on the UI thread, to showStudioEntity. That
 * method fills or hides the draft card and re-attaches the layout listeners that cap the label
 * widths. The companion object holds an open/start pair of helpers for each feature, with
 * accessors for currentStudio, and onDestroy undoes what initData started and registered.
 */
package com.prisario.videoeditor.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.imagecache.BackgroundExecutor
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.prisario.mediasdk.module.mediacodec.FfmpegBackgroundService
import com.prisario.photoeditor.manager.GoHomeDelegate
import com.prisario.photoeditor.manager.GoShareDelegate
import com.prisario.photoeditor.manager.params.PosterParams
import com.prisario.videoeditor.activity.videotrim.VideoTrimActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.broadcast.ShutDownAppReceiver
import com.prisario.videoeditor.theme.activity.AllThemeActivity
import com.prisario.videoeditor.databinding.ActivityMainBinding
import com.prisario.videoeditor.databinding.MainFunction1Binding
import com.prisario.videoeditor.databinding.MainFunction2Binding
import com.prisario.videoeditor.databinding.MainFunction3Binding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.DraftSessionManager
import com.prisario.videoeditor.entity.StudioEntity
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import com.prisario.videoeditor.theme.manager.ThemePrefs
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.LogUtils
import com.prisario.videoeditor.utils.ProjectRepository
import com.prisario.videoeditor.utils.TimeFormatter
import com.prisario.videoeditor.utils.simpleClassName
import com.lb.library.AppSettings
import app.util2.AdLogger
import app.util2.Logger
import app.util2.StringUtils
import em.LaunchHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import photoeditor.PhotoEditorLauncher
import photo.music.video.maker.slideshow.R
import app.dimen.AdsHelper
import app.dimen.ProjectLauncher
import r4.BillingManager
import r4.ProductInfo
import r4.ProductStatusListener
import rj.UnusedMaterialCleaner
import executor.ThreadPool
import w4.DownloadManager
import yl.StartupManager
import app.permission2.NotificationPermissionRequester
import app.permission2.StoragePermissionRequester
import yn.ReflectUtils

/**
 * Every feature tile and header button uses this activity as its click listener, so onClick below
 * is the single place where taps are routed by view id.
 */
class MainActivity : ViewBindingActivity<ActivityMainBinding>(), View.OnClickListener {

    /**
     * The latest studio found by ProjectRepository on the last resume. It is written through
     * setCurrentStudio from a background coroutine and read when My Drafts is tapped to choose the
     * target tab.
     */
    private var currentStudio: StudioEntity? = null
    private var shutDownReceiver: ShutDownAppReceiver? = null
    private var settingLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Set only when SettingsActivity returns RESULT_OK, and cleared in onRestoreInstanceState.
     * While it is true, onDestroy skips clearCaches, so downloads and the background executor are
     * left running while themes reload.
     */
    private var settingsChanged: Boolean = false

    /**
     * Holds the Job returned by DraftSessionManager.scheduleRelease on the last resume; it is
     * exposed through getDraftRecord and replaced on each resume.
     */
    private var draftRecord: Job? = null

    /**
     * Both listeners are kept as fields so showStudioEntity can remove the same instance before
     * adding it again, which keeps a single registration per label across repeated resumes.
     */
    private val titleLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener { updateTitleMaxWidth(this@MainActivity) }
    private val nameLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener { updateNameMaxWidth(this@MainActivity) }

    /**
     * Each storage-dependent feature tap goes through clickHelper.runWithPermission.
     * startupChecker gates only the startup tasks started in checkStartupTasks.
     */
    private val clickHelper = StoragePermissionRequester.create(this)
    private val startupChecker = NotificationPermissionRequester.create(this)

    override fun restoreDraftState(savedInstanceState: Bundle?) {
    }

    /**
     * Only an intent whose "recover" extra is true triggers theme recovery; a missing extra
     * defaults to false. The work runs on the shared thread pool, off the main thread.
     */
    override fun handleNewIntent(intent: Intent?) {
        if (intent?.getBooleanExtra("recover", false) == true) {
            ThreadPool.getExecutor().execute { restoreThemes() }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The gift entry follows BillingHelper.adsEnabled. It is set here, again on every resume,
        // and on every product status change that arrives while the screen is resumed.
        binding.giftLayout.root.visibility =
            if (BillingHelper.adsEnabled) View.VISIBLE else View.GONE

        // The billing listener is registered on ON_RESUME and unregistered on ON_PAUSE, so
        // purchase callbacks touch the binding only while the activity is in the foreground. The
        // two registry calls are paired and must stay that way.
        lifecycle.addObserver(object : LifecycleEventObserver {

            private val billingListener = object : ProductStatusListener {
                override fun onProductStatusChanged(code: Int, productInfo: ProductInfo) {
                    binding.giftLayout.root.visibility =
                        if (BillingHelper.adsEnabled) View.VISIBLE else View.GONE
                }
            }

            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        binding.giftLayout.root.visibility =
                            if (BillingHelper.adsEnabled) View.VISIBLE else View.GONE
                        BillingManager.getInstance().getListeners().register(billingListener)
                    }

                    Lifecycle.Event.ON_PAUSE -> {
                        BillingManager.getInstance().getListeners().unregister(billingListener)
                    }

                    else -> {}
                }
            }
        })

        DraftRepository.setAutoSave(false)

        // Three static pages: getItemViewType returns the position itself, so page 0 inflates
        // MainFunction1, page 1 MainFunction2 and page 2 falls to the else branch with
        // MainFunction3. onBindViewHolder is empty because nothing on these pages depends on data.
        binding.functions.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                when (viewType) {
                    0 -> {
                        // The parent is the pager's first child, the RecyclerView inside
                        // ViewPager2, so layout params are resolved against it. attachToRoot is
                        // false because RecyclerView attaches holder views itself.
                        val edit = MainFunction1Binding.inflate(
                            layoutInflater,
                            binding.functions.getChildAt(0) as ViewGroup,
                            false
                        )
                        listOf<View>(
                            edit.cropClick,
                            edit.trimClick,
                            edit.mergeClick,
                            edit.videoToAudioClick
                        ).forEach { it.setOnClickListener(this@MainActivity) }
                        object : RecyclerView.ViewHolder(edit.root) {}
                    }

                    1 -> {
                        val edit = MainFunction2Binding.inflate(
                            layoutInflater,
                            binding.functions.getChildAt(0) as ViewGroup,
                            false
                        )
                        listOf<View>(
                            edit.gridShopClick,
                            edit.freestyleClick,
                            edit.templateClick,
                            edit.editPhotoClick
                        ).forEach { it.setOnClickListener(this@MainActivity) }
                        object : RecyclerView.ViewHolder(edit.root) {}
                    }

                    else -> {
                        val edit = MainFunction3Binding.inflate(
                            layoutInflater,
                            binding.functions.getChildAt(0) as ViewGroup,
                            false
                        )
                        listOf<View>(edit.picSewClick).forEach { it.setOnClickListener(this@MainActivity) }
                        object : RecyclerView.ViewHolder(edit.root) {}
                    }
                }

            // Position doubles as view type, so adding a page means adding a matching branch in
            // onCreateViewHolder and raising getItemCount together.
            override fun getItemViewType(position: Int): Int = position

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            }

            override fun getItemCount(): Int = 3
        }

        // Swaps the indicator drawable to match the page. Positions 0 and 1 have their own
        // drawables, and any other position, here only 2, uses the right-hand one.
        binding.functions.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val resId = when (position) {
                    0 -> R.drawable.vector_drawable_indicator_left
                    1 -> R.drawable.vector_drawable_indicator_middle
                    else -> R.drawable.vector_drawable_indicator_right
                }
                binding.pagerCircleIndicator.setImageResource(resId)
            }
        })

        listOf<View>(
            binding.clickBanner,
            binding.clickCreate,
            binding.clickEdit,
            binding.llMyDrafts,
            binding.clickSlideshow,
            binding.ivSetting,
            binding.ivVip
        ).forEach { it.setOnClickListener(this) }

        // Enables AppSettings and starts the FFmpeg background service at creation; onDestroy
        // stops and destroys the same service instance.
        AppSettings.getInstance().setEnabled(true)
        FfmpegBackgroundService.getInstance().start()

        // The receiver is created only once per instance, and onDestroy unregisters this same
        // object.
        if (shutDownReceiver == null) {
            shutDownReceiver = ShutDownAppReceiver()
        }

        // Context.RECEIVER_NOT_EXPORTED exists only from API 33 (TIRAMISU), so newer systems use
        // the flagged overload and older ones fall back to the two-argument registerReceiver.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                shutDownReceiver,
                android.content.IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"),
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(
                shutDownReceiver,
                android.content.IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS")
            )
        }

        LaunchHelper.getInstance().onCreate(this, savedInstanceState)
        showStudioEntity(null)

        // A null savedInstanceState means a fresh launch rather than a recreation, so the exit
        // dialog is prepared once and not again after rotation or process restore.
        if (savedInstanceState == null) {
            AdsHelper.showExitDialog(this)
        }

        checkStartupTasks()

        // The Activity Result API requires registration before the activity is started, so this
        // call must stay in the creation path. A RESULT_OK result marks settings as changed and
        // reloads themes on GlobalScope, so the reload is not cancelled if this activity is
        // destroyed.
        settingLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                settingsChanged = true
                Logger.info(simpleClassName, "settingLauncher")
                GlobalScope.launch(Dispatchers.Default) {
                    ThemeDownloadManager.reloadTheme()
                }
            }
        }
    }

    override fun isLightStatusBar(): Boolean = true

    override fun usesEventBus(): Boolean = true

    /**
     * Both the granted and the denied callbacks end in StartupManager.onStart, so startup work
     * proceeds either way; only the AdLogger call sits in between.
     */
    fun checkStartupTasks() {
        val activity = this
        startupChecker.checkPermissionOrDo(
            lifecycleScope,
            onGranted = { onStartupReady(activity) },
            onDenied = { onStartupFailed(activity) }
        )
    }

    /**
     * Runs on the IO dispatcher and refreshes the unused-material cleaner only when the photo
     * editor's resource manager reports no items. Otherwise it does nothing.
     */
    fun refreshMaterials() {
        lifecycleScope.launch(Dispatchers.IO) {
            if (PhotoEditorLauncher.getInstance().getResourceManager().getItems().isEmpty()) {
                UnusedMaterialCleaner.getInstance().refresh()
            }
        }
    }

    override fun createBinding(): ActivityMainBinding =
        ActivityMainBinding.inflate(layoutInflater)

    fun getDraftRecord(): Job? = draftRecord

    /**
     * Used by the crop, trim and merge flows: it releases an empty draft list and clears the
     * releasing state inside lifecycleScope, then runs the action only after both calls have
     * returned.
     */
    private fun runWithDraftsReady(action: () -> Unit) {
        lifecycleScope.launch {
            DraftSessionManager.releaseDraftList(emptyList())
            DraftSessionManager.clearReleasing()
            action()
        }
    }

    override fun finish() {
        super.finish()
    }

    /**
     * super is not called; the activity finishes only from the callback passed to
     * showExitInterstitial.
     */
    override fun onBackPressed() {
        AdsHelper.showExitInterstitial(this) { finishFromBack(this) }
    }

    /**
     * Most feature taps pass through clickHelper.runWithPermission and then an open* helper that
     * shows a features interstitial before the start* helper launches the screen.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.click_create, R.id.click_edit -> {
                clickHelper.runWithPermission(
                    lifecycleScope,
                    block = { openCreateOrEdit(this) }
                )
            }

            R.id.click_slideshow -> {
                AdsHelper.showFeaturesInterstitial(this) {
                    openAllThemes(this)
                }
            }

            R.id.iv_setting -> {
                // Replaces this activity's own intent with the settings intent, and the next line
                // launches that same intent through the result launcher. Any later getIntent on
                // this activity therefore returns the settings intent.
                setIntent(Intent(this, SettingsActivity::class.java))
                settingLauncher?.launch(intent)
            }

            R.id.iv_vip -> {
                RemoveAdsActivity.launch(this)
            }

            // Chooses the initial tab for DraftAndWorkActivity. A non-empty studio of type 1 gives
            // 9; a studio of any other type, for example 2, gives 10, and so does an empty studio.
            R.id.ll_my_drafts -> {
                val toType = if (!StringUtils.isEmpty(currentStudio)) {
                    if (currentStudio?.type == 1) 9 else 10
                } else {
                    10
                }

                val intent = Intent(this, DraftAndWorkActivity::class.java).apply {
                    putExtra("to_draft_and_work", toType)
                }
                startActivity(intent)
            }

            R.id.click_crop -> {
                clickHelper.runWithPermission(
                    lifecycleScope,
                    block = { openCrop(this) }
                )
            }

            R.id.click_trim -> {
                clickHelper.runWithPermission(
                    lifecycleScope,
                    block = { openTrim(this) }
                )
            }

            R.id.click_merge -> {
                clickHelper.runWithPermission(
                    lifecycleScope,
                    block = { openMerge(this) }
                )
            }

            R.id.click_video_to_audio -> {
                clickHelper.runWithPermission(
                    lifecycleScope,
                    block = { openVideoToAudio(this) }
                )
            }

            // The four photo-material features call refreshMaterials before the permission
            // request, so the material check starts even if the permission is later refused.
            R.id.click_grid_shop -> {
                refreshMaterials()
                clickHelper.runWithPermission(
                    lifecycleScope,
                    block = { openGridShop(this) }
                )
            }

            R.id.click_freestyle -> {
                refreshMaterials()
                clickHelper.runWithPermission(
                    lifecycleScope,
                    block = { openFreestyle(this) }
                )
            }

            R.id.click_template -> {
                refreshMaterials()
                clickHelper.runWithPermission(
                    lifecycleScope,
                    block = { openPosterTemplate(this) }
                )
            }

            R.id.click_pic_sew -> {
                refreshMaterials()
                clickHelper.runWithPermission(
                    lifecycleScope,
                    block = { openPicSew(this) }
                )
            }

            R.id.click_edit_photo -> {
                clickHelper.runWithPermission(
                    lifecycleScope,
                    block = { openEditPhoto(this) }
                )
            }

            // The banner opens MaterialActivity directly, with no permission check and no
            // interstitial.
            R.id.click_banner -> launchActivity(MaterialActivity::class.java)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Undoes the service start and the receiver registration from initData. unregisterReceiver
        // relies on the receiver registered there, which is the same object.
        FfmpegBackgroundService.getInstance().stop()
        FfmpegBackgroundService.getInstance().destroy()
        unregisterReceiver(shutDownReceiver)

        if (!settingsChanged) {
            clearCaches()
        }
    }

    /**
     * Shows the draft card when the entity is non-empty and the create block otherwise, then
     * re-attaches the width listeners in both cases.
     */
    private fun showStudioEntity(entity: StudioEntity?) {
        if (!StringUtils.isEmpty(entity)) {
            binding.layoutDrafts.visibility = View.VISIBLE
            binding.create.visibility = View.GONE

            // Glide rejects a destroyed activity, so this returns before any load. That return
            // also skips the listener re-attachment at the end of the method.
            if (isDestroyed) return

            entity!!
            // Type 1 entities get request options that skip the memory cache, cache everything on
            // disk and ask for the frame at 800000 microseconds (0.8 s); other types load the path
            // with no extra options.
            if (entity.type == 1) {
                val options = RequestOptions()
                options.skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .frame(800000L)
                    .centerCrop()
                Glide.with(this)
                    .applyDefaultRequestOptions(options)
                    .load(entity.path)
                    .fitCenter()
                    .into(binding.ivDraftsIcon)
            } else {
                Glide.with(this)
                    .load(entity.path)
                    .fitCenter()
                    .into(binding.ivDraftsIcon)
            }

            AdLogger.log()
            AdLogger.log()
            binding.tvDraftsDuration.text = TimeFormatter.formatDuration(entity.duration)
            binding.tvDraftsName.text = entity.name
            binding.tvDraftsTime.text = getString(
                R.string.update_on,
                TimeFormatter.formatDate(entity.updateDate.time, "MM/dd/yyyy HH:mm")
            )
            val activity = this
            // Tapping the card background shows a features interstitial and then plays the
            // entity's path in ExoPlayerActivity.
            binding.ivDraftBg.setOnClickListener { view ->
                onStudioClicked(activity, entity, view)
            }

        } else {
            binding.layoutDrafts.visibility = View.GONE
            binding.create.visibility = View.VISIBLE
        }

        // Removing before adding keeps a single registration for each listener, even though this
        // method runs on every resume. Each listener then recomputes the label's max width on
        // every global layout pass.
        binding.videoMakerLabel.viewTreeObserver.removeOnGlobalLayoutListener(titleLayoutListener)
        binding.videoMakerLabel.viewTreeObserver.addOnGlobalLayoutListener(titleLayoutListener)
        binding.slideshowLabel.viewTreeObserver.removeOnGlobalLayoutListener(nameLayoutListener)
        binding.slideshowLabel.viewTreeObserver.addOnGlobalLayoutListener(nameLayoutListener)
    }

    /**
     * The launch itself happens first. Afterwards, if ReflectUtils reports the target class as a
     * BaseActivity subclass, AdsHelper.setShowOnResume(true) is set; targets without an explicit
     * component are skipped.
     */
    override fun startActivityForResult(
        intent: Intent,
        requestCode: Int,
        options: Bundle?
    ) {
        super.startActivityForResult(intent, requestCode, options)

        val component: ComponentName? = intent.component
        if (component != null && ReflectUtils.isSubclassOf(
                component.className,
                BaseActivity::class.java
            )
        ) {
            AdsHelper.setShowOnResume(true)
        }
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtils.debug(simpleClassName, "onNewIntent..")
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRestoreInstanceState(
        savedInstanceState: Bundle?,
        persistentState: PersistableBundle?
    ) {
        super.onRestoreInstanceState(savedInstanceState, persistentState)
        // Restoring state resets the settings flag, so a recreated instance does clear caches in
        // onDestroy unless settings return OK again.
        settingsChanged = false
    }

    override fun onResume() {
        super.onResume()
        // A new release job is scheduled on every resume and replaces the one that getDraftRecord
        // returns.
        draftRecord = DraftSessionManager.scheduleRelease()
        // The project query runs on the IO dispatcher, and the view update is posted back with
        // runOnUiThread because showStudioEntity touches views and Glide.
        lifecycleScope.launch(Dispatchers.IO) {
            Logger.debug("getProjectVideos", "projects onResume")
            setCurrentStudio(this@MainActivity, ProjectRepository.getLatestStudio())
            runOnUiThread {
                updateStudio(this@MainActivity, getCurrentStudio(this@MainActivity))
            }
        }
        // Clears the static handles held by SelectClipActivity and VideoTrimActivity each time the
        // home screen returns to the front.
        SelectClipActivity.activityRef = null
        VideoTrimActivity.pendingData = null
        AdsHelper.showResumeAd(this)
        BillingHelper.showRemoveAdsIfNeeded(this)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    companion object {

        private val weights = floatArrayOf(0.36363637f, 0.21818182f, 0.21818182f, 0.09090909f, 0.10909091f)

        /**
         * Caps the label so icon and text fit inside the pill. For example, a 300 px pill with a
         * 48 px icon, where 8 dp converts to 16 px, gives 300 - 48 - 16 = 236 px.
         */
        private fun updateTitleMaxWidth(activity: MainActivity) {
            val pillWidth = activity.binding.llEdit.width
            val iconWidth = activity.binding.ivVideoMakerIcon.width
            val paddingPx = DensityUtils.dp2px(activity, 8f)

            val maxWidth = pillWidth - iconWidth - paddingPx

            // Setting maxWidth requests a new layout, which fires the global layout listener
            // again. Writing only when the value differs stops that loop once the width is stable.
            if (activity.binding.videoMakerLabel.maxWidth != maxWidth) {
                activity.binding.videoMakerLabel.maxWidth = maxWidth
            }
        }

        /**
         * Same calculation as updateTitleMaxWidth, applied to the slideshow pill, its icon and its
         * label.
         */
        private fun updateNameMaxWidth(activity: MainActivity) {
            val pillWidth = activity.binding.llSlideshow.width
            val iconWidth = activity.binding.ivSlideshowIcon.width
            val paddingPx = DensityUtils.dp2px(activity, 8f)

            val maxWidth = pillWidth - iconWidth - paddingPx

            if (activity.binding.slideshowLabel.maxWidth != maxWidth) {
                activity.binding.slideshowLabel.maxWidth = maxWidth
            }
        }

        /**
         * Each open* helper shows the features interstitial and then calls its start* counterpart
         * from the callback.
         */
        private fun openCreateOrEdit(activity: MainActivity) {
            AdsHelper.showFeaturesInterstitial(activity) {
                startCreateOrEdit(activity)
            }
        }

        /**
         * ProjectLauncher.showDraftsLaunch is called inside lifecycleScope, so it is tied to this
         * activity's lifecycle.
         */
        private fun startCreateOrEdit(activity: MainActivity) {
            activity.lifecycleScope.launch {
                ProjectLauncher.showDraftsLaunch(activity)
            }
        }


        /**
         * There is no interstitial here because onClick already wraps this call in
         * showFeaturesInterstitial.
         */
        private fun openAllThemes(activity: MainActivity) {
            AllThemeActivity.start(activity, 0)
        }


        private fun openCrop(activity: MainActivity) {
            AdsHelper.showFeaturesInterstitial(activity) {
                startCropFlow(activity)
            }
        }

        /**
         * Crop reuses VideoTrimActivity and selects crop mode through the key and value that
         * VideoTrimActivity itself provides.
         */
        private fun startCropFlow(activity: MainActivity) {
            activity.runWithDraftsReady {
                val intent = Intent(activity, VideoTrimActivity::class.java)
                intent.putExtra(VideoTrimActivity.getModeKey(), VideoTrimActivity.getCropMode())
                activity.startActivity(intent)
            }
        }

        private fun openTrim(activity: MainActivity) {

            AdsHelper.showFeaturesInterstitial(activity) {
                startTrimFlow(activity)
            }
        }

        /**
         * Trim opens VideoTrimActivity with no mode extra, once drafts have been released through
         * runWithDraftsReady.
         */
        private fun startTrimFlow(activity: MainActivity) {
            activity.runWithDraftsReady {
                activity.launchActivity(VideoTrimActivity::class.java)
            }
        }

        private fun openMerge(activity: MainActivity) {

            AdsHelper.showFeaturesInterstitial(activity) {
                startMergeFlow(activity)
            }
        }

        private fun startMergeFlow(activity: MainActivity) {
            activity.runWithDraftsReady {
                val intent = Intent(activity, SelectSingleItemActivity::class.java)
                // Mode 2 picks one video and goes on to compressing it; mode 1 is used for single-photo editing.
                intent.putExtra("mode", 2)
                activity.startActivity(intent)
            }
        }

        private fun openVideoToAudio(activity: MainActivity) {

            AdsHelper.showFeaturesInterstitial(activity) {
                startVideoToAudio(activity)
            }
        }

        /**
         * Video-to-audio starts its activity directly, without going through runWithDraftsReady.
         */
        private fun startVideoToAudio(activity: MainActivity) {
            activity.launchActivity(VideoToAudioActivity::class.java)
        }

        private fun openGridShop(activity: MainActivity) {
            AdsHelper.showFeaturesInterstitial(activity) {
                startGridShopEdit(activity)
            }
        }

        private fun startGridShopEdit(activity: MainActivity) {
            // Grid shop, freestyle and pic sew all open SelectClipActivity with mode "edit_photo"
            // and tell themselves apart only by the "edit_photo" int: 1, 2 and 3.
            val intent = Intent(activity, SelectClipActivity::class.java).apply {
                putExtra("mode", "edit_photo")
                putExtra("edit_photo", 1)
            }
            activity.startActivity(intent)
        }

        private fun openFreestyle(activity: MainActivity) {

            AdsHelper.showFeaturesInterstitial(activity) {
                startFreestyleEdit(activity)
            }
        }

        private fun startFreestyleEdit(activity: MainActivity) {
            val intent = Intent(activity, SelectClipActivity::class.java).apply {
                putExtra("mode", "edit_photo")
                putExtra("edit_photo", 2)
            }
            activity.startActivity(intent)
        }

        private fun openPosterTemplate(activity: MainActivity) {
            AdsHelper.showFeaturesInterstitial(activity) {
                startPosterTemplate(activity)
            }
        }

        /**
         * Opens the poster editor at index 0, with share and home delegates attached to the
         * params.
         */
        private fun startPosterTemplate(activity: MainActivity) {
            PhotoEditorLauncher.openPoster(
                activity,
                0,
                PosterParams()
                    .setShareDelegate(GoShareDelegate())
                    .setHomeDelegate(GoHomeDelegate())
            )
        }

        private fun openPicSew(activity: MainActivity) {
            AdsHelper.showFeaturesInterstitial(activity) {
                startPicSewEdit(activity)
            }
        }

        private fun startPicSewEdit(activity: MainActivity) {
            val intent = Intent(activity, SelectClipActivity::class.java).apply {
                putExtra("mode", "edit_photo")
                putExtra("edit_photo", 3)
            }
            activity.startActivity(intent)
        }

        /**
         * This is the only open* helper that calls refreshMaterials itself, so the check runs
         * after the permission is granted rather than before it.
         */
        private fun openEditPhoto(activity: MainActivity) {
            activity.refreshMaterials()
            AdsHelper.showFeaturesInterstitial(activity) {
                startSingleItemEditPhoto(activity)
            }
        }

        /**
         * Mode 1 on SelectSingleItemActivity is the single-photo path, unlike the mode 2 used by
         * the merge flow.
         */
        private fun startSingleItemEditPhoto(activity: MainActivity) {
            val intent = Intent(activity, SelectSingleItemActivity::class.java).apply {
                putExtra("mode", 1)
            }
            activity.startActivity(intent)
        }

        /**
         * These JvmStatic accessors are how onResume reads and writes currentStudio from its
         * coroutine, and how it triggers the card refresh.
         */
        @JvmStatic
        fun getCurrentStudio(activity: MainActivity): StudioEntity? =
            activity.currentStudio

        @JvmStatic
        fun updateStudio(activity: MainActivity, entity: StudioEntity?) {
            activity.showStudioEntity(entity)
        }

        @JvmStatic
        fun setCurrentStudio(activity: MainActivity, studio: StudioEntity?) {
            activity.currentStudio = studio
        }
        private fun onStartupReady(activity: MainActivity) {
            AdLogger.log()
            StartupManager.getInstance().onStart(activity)
        }

        private fun onStartupFailed(activity: MainActivity) {
            AdLogger.log()
            StartupManager.getInstance().onStart(activity)
        }
        /**
         * Cancels and releases DownloadManager, then shuts down the BackgroundExecutor singleton.
         * onDestroy calls it only when settings have not reported a change.
         */
        private fun clearCaches() {
            DownloadManager.cancelAll()
            DownloadManager.release()
            BackgroundExecutor.getInstance().shutdown()
        }
        /**
         * Runs on the thread pool from handleNewIntent, never on the main thread.
         */
        private fun restoreThemes() {
            ThemePrefs.recover()
        }

        private fun onStudioClicked(activity: MainActivity, entity: StudioEntity, view: View) {
            AdsHelper.showFeaturesInterstitial(activity) {
                playStudioPath(activity, entity)
            }
        }

        /**
         * Plays the path through the private playVideo, which the companion can reach because it
         * sits inside this class.
         */
        private fun playStudioPath(activity: MainActivity, entity: StudioEntity) {
            activity.playVideo(entity.getPath())
        }

        private fun finishFromBack(activity: MainActivity) {
            activity.finish()
        }
    }

    private fun playVideo(path: String) {
        ExoPlayerActivity.start(this, path)
    }


}
