/*
 * Shows the result screen after a video export and lets the user preview, share or leave it.
 * handleNewIntent picks one of three layouts from the launch extras: a split pair of clips, a cut
 * clip, or a merged single export. Each init path fills in the path, the thumbnail and the
 * duration/size text. It also patches the first entries of today's date groups in the
 * LoadMediaViewModel when their duration is still zero. Duration lookups run on Dispatchers.IO
 * inside lifecycleScope, and text updates go back to the main thread. videoPath is the clip that
 * the share list, preview and shareMore act on. Leaving through goToMain sets draftSaved, which
 * makes onDestroy clear the drafts.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.prisario.adv.BannerAdsContainer
import com.prisario.adv.NativeAdsContainer
import com.prisario.mediasdk.module.mediacodec.FfmpegBackgroundService
import com.prisario.videoeditor.activity.videotrim.VideoTrimActivity
import com.prisario.videoeditor.adapter.ShareAdapter
import com.prisario.videoeditor.base.ViewModelActivity
import com.prisario.videoeditor.databinding.ActivityExportSuccessBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.DraftSessionManager
import com.prisario.videoeditor.entity.EditItem
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.AndroidUtil2
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.FileSizeUtil
import com.prisario.videoeditor.utils.FileUtil
import com.prisario.videoeditor.utils.Logger
import com.prisario.videoeditor.utils.MediaFileUtils
import com.prisario.videoeditor.utils.ShareUtils
import com.prisario.videoeditor.utils.StoragePaths
import com.prisario.videoeditor.utils.TimeFormatter
import com.prisario.videoeditor.view.recyclerview.StartEndItemDecoration

import app.util2.FileUtils

import java.io.File
import java.util.Locale

import photo.music.video.maker.slideshow.R

import app.dimen.AdsHelper
import app.dimen.VideoThemeConfig

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.bumptech.glide.signature.ObjectKey

/**
 * The base class gets the binding and view model through createBinding and createViewModel. Clicks
 * on the preview images, share buttons and home buttons all go to the single onClick below.
 */
class ExportSuccessActivity : ViewModelActivity<LoadMediaViewModel, ActivityExportSuccessBinding>(),
    View.OnClickListener {

    override fun createBinding(): ActivityExportSuccessBinding {
        // The cast expects the theme config to return an ActivityExportSuccessBinding; any other
        // binding type throws ClassCastException when the screen starts.
        return VideoThemeConfig.inflateBinding(layoutInflater) as ActivityExportSuccessBinding
    }

    /**
     * Clip that preview, the share list and shareMore act on. In split mode it is reassigned to
     * leftPath or rightPath by the click that needs it.
     */
    private var videoPath: String? = null
    /**
     * Kept so onMediaScannerConnected can call scanFile through it and onDestroy can disconnect
     * it; only initMergeView assigns it.
     */
    var mediaScanner: MediaScannerConnection? = null
        private set
    /**
     * Mode flags read from the launch extras. Split wins over cut, and isToolCrop is read only in
     * the merge branch.
     */
    private var isCut = false
    private var isSplit = false
    private var isToolCrop = false
    /**
     * The two output files of a split, taken from the splite_left_path and splite_right_path
     * extras.
     */
    private var leftPath: String? = null
    private var rightPath: String? = null
    /**
     * Only goToMain sets this; onDestroy clears drafts only when it is true.
     */
    private var draftSaved = false
    /**
     * Share targets built from two parallel string arrays; a position in this list is what
     * shareToApp receives.
     */
    private val shareItems: MutableList<EditItem> = ArrayList()
    private lateinit var shareAdapter: ShareAdapter

    override fun createViewModel(): LoadMediaViewModel {
        // If SelectClipActivity is still reachable, the view model is taken from its store, so
        // this screen and that activity share one LoadMediaViewModel and the duration patches
        // below land in its date groups.
        val selectClipActivity = SelectClipActivity.activityRef
        if (selectClipActivity != null) {
            val owner = selectClipActivity.get() as ViewModelStoreOwner?
            if (owner != null) {
                return ViewModelProvider(owner).get(LoadMediaViewModel::class.java)
            }
        }
        // Otherwise VideoTrimActivity is tried the same way; the cast assumes the referenced
        // activity is a ViewModelStoreOwner.
        val videoTrimActivity = VideoTrimActivity.activityRef
        if (videoTrimActivity != null) {
            val owner = videoTrimActivity.get() as ViewModelStoreOwner?
            if (owner != null) {
                return ViewModelProvider(owner).get(LoadMediaViewModel::class.java)
            }
        }
        // When neither activity is available, the view model is scoped to this screen only.
        return ViewModelProvider(this).get(LoadMediaViewModel::class.java)
    }

    /**
     * No saved state is restored; the screen is rebuilt from the intent each time.
     */
    override fun restoreDraftState(savedInstanceState: Bundle?) {}
    override fun handleNewIntent(intent: Intent?) {
        // Both branches give the ad view the same id, main_adv_banner_layout. A banner is pinned
        // to the bottom of the container; a native ad is centered with 16dp side margins.
        if (VideoThemeConfig.isSortable()) {
            val adContainer = BannerAdsContainer(this)
            adContainer.id = R.id.main_adv_banner_layout
            adContainer.setGroupName("ADMOB_BANNER")
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.BOTTOM
            adContainer.layoutParams = layoutParams
            adContainer.setAutoControl(true)
            binding.container.addView(adContainer)
        } else {
            val nativeAd = NativeAdsContainer(this)
            nativeAd.id = R.id.main_adv_banner_layout
            nativeAd.setGroupName("ADMOB_NATIVE")
            nativeAd.setInflateLayoutId(R.layout.layout_admob_native_child_export_success)
            nativeAd.setBackgroundColor(Color.parseColor("#E0E0E0"))
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.CENTER
            layoutParams.marginStart = DensityUtils.dp2px(this, 16f)
            layoutParams.marginEnd = DensityUtils.dp2px(this, 16f)
            nativeAd.layoutParams = layoutParams
            nativeAd.setAutoControl(true)
            binding.container.addView(nativeAd)
            // Each layout pass re-checks the native ad, so the scroll view can shrink once the ad
            // has loaded or go back to wrapping if it has not.
            binding.root.viewTreeObserver.addOnGlobalLayoutListener { adjustNativeAdLayout(this) }
        }
        // Start at the top each time the screen is filled.
        binding.scrollView.scrollTo(0, 0)
        intent?.apply {
            isCut = getBooleanExtra("is_cut", false)
            isSplit = getBooleanExtra("is_splite", false)
            // is_splite is checked first, so an intent carrying both is_splite and is_cut shows
            // the split layout. Only the merge branch reads tool_crop_video and murge_path.
            when {
                isSplit -> initSplitView(this)
                isCut -> initCutView(this)
                else -> {
                    isToolCrop = getBooleanExtra("tool_crop_video", false)
                    videoPath = getStringExtra("murge_path")
                    initMergeView()
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // All of these views share onClick, which switches on the view id.
        arrayOf(
            binding.trimBtn,
            binding.goHome,
            binding.trimBtnTwo,
            binding.goHomeTwo,
            binding.murgeVideoPreview,
            binding.murgeTwoVideoPreview,
        ).forEach { view ->
            view.setOnClickListener(this)
        }
        binding.customToolbarLayout.initWithBackIcon(
            this,
            resources.getString(R.string.success),
            R.drawable.vector_back
        )
        // Items must be built before initShareList hands the list to the adapter.
        initShareItems()
        initShareList()
    }

    private fun initShareItems() {
        val share_names = resources.getStringArray(R.array.share_name)
        val share_icons = resources.getStringArray(R.array.share_icon)
        // share_name and share_icon are read as parallel arrays by index, so share_icon needs at
        // least as many entries as share_name. An icon name with no mipmap resource gives id 0.
        for (i in share_names.indices) {
            val resourceId =
                resources.getIdentifier(share_icons[i], "mipmap", packageName)
            shareItems.add(EditItem(share_names[i], resourceId))
        }

        // 把more移到最前
        if (VideoThemeConfig.getColumnCount() == 1) {
            // Example with items [A, B, C, More]: removeAt(3) returns More and add(0) gives [More,
            // A, B, C]. This is why shareToApp subtracts one from the position in the single-row
            // layout.
            shareItems.add(0, shareItems.removeAt(shareItems.size - 1))
        }
    }

    private fun initShareList() {
        val layoutManager: RecyclerView.LayoutManager
        // A column count of one means a horizontal row with start/end spacing; any other count
        // gives a four-column grid. The boolean passed to ShareAdapter follows the same choice.
        if (VideoThemeConfig.getColumnCount() == 1) {
            binding.shareRecycler.addItemDecoration(
                StartEndItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.dp_10),
                    true
                )
            )
            shareAdapter = ShareAdapter(this, shareItems, true)
            layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        } else {
            shareAdapter = ShareAdapter(this, shareItems, false)
            layoutManager = GridLayoutManager(this, 4)
        }
        binding.shareRecycler.layoutManager = layoutManager
        binding.shareRecycler.adapter = shareAdapter
        // Taps are ignored while no clip path is known, and isLongFastClick filters out rapid
        // repeated taps.
        shareAdapter.setListener {
            if (videoPath == null) {
                return@setListener
            }
            if (!AndroidUtil2.isLongFastClick()) {
                // goto other share
                shareToApp(it, videoPath!!)
            }
        }
    }

    /**
     * In the single-row layout, position 0 is the moved More item and position p shares to
     * getSharePackage(p - 1); for example, position 3 uses package index 2. In the grid, positions
     * 0 to 6 map straight to a package, and 7 or higher open the system chooser.
     */
    private fun shareToApp(position: Int, murgePath: String) {
        if (VideoThemeConfig.getColumnCount() == 1) {
            if (position > 0) {
                ShareUtils.shareFileToApp(
                    this,
                    "video/*",
                    getSharePackage(position - 1),
                    murgePath
                )
            } else {
                shareMore()
            }
        } else if (position < 7) {
            ShareUtils.shareFileToApp(this, "video/*", getSharePackage(position), murgePath)
        } else {
            shareMore()
        }
    }

    /**
     * Each position from 0 to 6 maps to one fixed package; any other position returns an empty
     * string.
     */
    private fun getSharePackage(position: Int): String {
        return when (position) {
            0 -> "com.google.android.youtube"
            1 -> "com.whatsapp"
            2 -> "com.facebook.katana"
            3 -> "com.twitter.android"
            4 -> "com.instagram.android"
            5 -> "com.facebook.orca"
            6 -> "com.google.android.gm"
            else -> ""
        }
    }

    /**
     * A null path means there is nothing to play, so no player is started.
     */
    private fun previewVideo(videoPath: String?) {
        if (videoPath == null) return
        ExoPlayerActivity.start(this, videoPath)
    }

    /**
     * Checks only the file extension, ignoring case, so CLIP.MP4 matches; the file content is not
     * inspected.
     */
    private fun isVideoFile(path: String?): Boolean {
        if (path == null || path.isEmpty()) {
            return false
        }
        val lowerPath = path.lowercase(Locale.getDefault())
        return lowerPath.endsWith(".mp4") || lowerPath.endsWith(".mov") || lowerPath.endsWith(".3gp") || lowerPath.endsWith(
            ".mkv"
        ) || lowerPath.endsWith(".webm") || lowerPath.endsWith(".avi")
    }

    /**
     * Requests a thumbnail sized to the view's explicit layout size. MATCH_PARENT and WRAP_CONTENT
     * are negative, so those views fall back to 200 x 200 pixels.
     */
    private fun loadThumbnail(path: String?, target: ImageView) {
        if (path == null || path.isEmpty()) return

        target.scaleType = ImageView.ScaleType.CENTER_CROP

        val params = target.layoutParams
        val targetWidth = if (params != null && params.width > 0) params.width else 200
        val targetHeight = if (params != null && params.height > 0) params.height else 200

        val requestOptions = Glide.with(this).load(path)
            .override(targetWidth, targetHeight)
            .downsample(DownsampleStrategy.CENTER_INSIDE)
            .dontAnimate()

        // For videos, the request asks for the frame at 1,000,000 microseconds (one second in). It
        // keys the cached result by the file's last-modified time, so a file rewritten at the same
        // path is not matched to an older cached frame.
        if (isVideoFile(path)) {
            requestOptions.frame(1000000L)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .signature(ObjectKey(File(path).lastModified()))
        }

        requestOptions.into(target)
    }

    private fun initMergeView() {
        // The play icon is set before the null check, so it shows even when murge_path was missing
        // and the rest of the card stays unfilled.
        binding.saveTrim.setImageDrawable(
            resources.getDrawable(R.drawable.vector_export_success_play)
        )
        val murgePath = videoPath ?: return
        binding.rlTwo.visibility = View.GONE
        binding.rlShareControl.visibility = View.VISIBLE

        // handleExportedFile runs only for a file that exists on disk.
        if (FileUtils.exists(murgePath)) {
            FileUtil.handleExportedFile(murgePath)
        }

        // Scan sequence: connect() below leads to onMediaScannerConnected, which scans videoPath.
        // onScanCompleted then works out the duration and updates the size text.
        mediaScanner = MediaScannerConnection(
            applicationContext,
            object : MediaScannerConnection.MediaScannerConnectionClient {
                override fun onMediaScannerConnected() {
                    lifecycleScope.launch {
                        try {
                            // The existence check is repeated here because the scan happens later,
                            // once the connection is up. Exceptions from scanFile are only
                            // printed.
                            if (FileUtils.exists(videoPath)) mediaScanner?.scanFile(
                                videoPath,
                                "video/*"
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onScanCompleted(path: String, uri: Uri?) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        // The duration comes from the media entry for the returned uri when that
                        // value is positive; otherwise it is read from the file itself.
                        val newEntity = if (uri != null) MediaFileUtils.loadVideoEntity(applicationContext, uri) else null
                        val duration = if (newEntity != null && newEntity.duration > 0) {
                            newEntity.duration
                        } else {
                            MediaFileUtils.getVideoDuration(videoPath)
                        }
                        // A zero duration leaves the date groups untouched. Otherwise only index 0
                        // of today's group is patched, and only when it is this file and its
                        // duration is still 0, in both groups the view model returns.
                        if (duration != 0L) {
                            val curDate =
                                TimeFormatter.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")
                            // The lookup key is today's date as yyyy-MM-dd; if no group exists
                            // under that key, nothing is patched.
                            val stringListMap = viewModel.getVideoDateGroups()
                            var temps = stringListMap[curDate]
                            if (temps != null && temps.size > 0 && temps[0].path == videoPath && temps[0].duration == 0L) {
                                temps[0].setDuration(duration)
                                temps[0].setOriginDuration(duration)
                            }
                            val listMap = viewModel.getMediaDateGroups()
                            temps = listMap[curDate]
                            if (temps != null && temps.size > 0 && temps[0].path == videoPath && temps[0].duration == 0L) {
                                temps[0].setDuration(duration)
                                temps[0].setOriginDuration(duration)
                            }
                        }

                        // The text is the duration followed by the formatted size in parentheses.
                        // 3,600,000 ms is one hour, so 5,400,000 is shown as HH:mm:ss.S and 90,000
                        // as mm:ss.S.
                        runOnUiThread {
                            binding.videoSize.text = (TimeFormatter.formatDuration(
                                duration,
                                if (duration >= 3600000) "HH:mm:ss.S" else "mm:ss.S"
                            )
                                    + '(' + FileSizeUtil.getFormattedSize(videoPath) + ')')
                        }
                    }
                }
            })
        // Nothing is scanned until this connection comes up asynchronously.
        mediaScanner?.connect()
        binding.videoPath.text = murgePath

        loadThumbnail(murgePath, binding.murgeVideoPreview)
    }

    private fun initSplitView(data: Intent) {
        // Split mode shows both cards and hides the share list. Both card buttons get the share
        // icon because they share rather than play.
        binding.rlTwo.visibility = View.VISIBLE
        binding.rlShareControl.visibility = View.GONE
        binding.trimOrEdit.text =
            resources.getString(R.string.share_split)
        binding.trimOrEditTwo.text =
            resources.getString(R.string.share_split)
        binding.saveTrim.setImageDrawable(
            resources.getDrawable(R.drawable.vector_export_success_share)
        )
        binding.saveTrimTwo.setImageDrawable(
            resources.getDrawable(R.drawable.vector_export_success_share)
        )
        leftPath = data.getStringExtra("splite_left_path")
        rightPath = data.getStringExtra("splite_right_path")
        // Both durations start at 0 and are looked up off the main thread from the output folder's
        // entries.
        lifecycleScope.launch(Dispatchers.IO) {
            val entities = FileUtil.getMediaEntities(StoragePaths.outputDir)
            var duration1 = 0L
            var duration2 = 0L
            // An entry whose path matches sets that clip's duration. While a duration is still 0
            // or negative after an entry is checked, it is read from the file instead. If the
            // folder yields no entries, the body never runs and both durations stay 0.
            for (item in entities) {
                if (item != null) {
                    if (item.path == leftPath) {
                        Logger.logDebug("duration-", "duration==" + item.duration)
                        duration1 = item.duration
                    }
                    if (duration1 <= 0L) {
                        duration1 = MediaFileUtils.getVideoDuration(leftPath)
                    }
                    if (item.path == rightPath) {
                        Logger.logDebug("duration-", "duration==" + item.duration)
                        duration2 = item.duration
                    }
                    if (duration2 <= 0L) {
                        duration2 = MediaFileUtils.getVideoDuration(rightPath)
                    }
                }
            }
            val lastDate = TimeFormatter.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")
            if (lastDate != null) {
                val stringListMap = viewModel.getVideoDateGroups()
                val temps = stringListMap[lastDate]
                // The right clip is expected at index 0 and the left clip at index 1 of today's
                // group. Each is patched only if its path matches and its duration is still 0.
                if (temps != null) {
                    if (temps.size > 1 && temps[1].path == leftPath && temps[1].duration == 0L) {
                        temps[1].setDuration(duration1)
                        temps[1].setOriginDuration(duration1)
                    }
                    if (temps.size > 0 && temps[0].path == rightPath && temps[0].duration == 0L) {
                        temps[0].setDuration(duration2)
                        temps[0].setOriginDuration(duration2)
                    }
                }
                val listMap = viewModel.getMediaDateGroups()
                val temps2 = listMap[lastDate]
                if (temps2 != null) {
                    if (temps2.size > 1 && temps2[1].path == leftPath && temps2[1].duration == 0L) {
                        temps2[1].setDuration(duration1)
                        temps2[1].setOriginDuration(duration1)
                    }
                    if (temps2.size > 0 && temps2[0].path == rightPath && temps2[0].duration == 0L) {
                        temps2[0].setDuration(duration2)
                        temps2[0].setOriginDuration(duration2)
                    }
                }
            }
            // Both size lines are written on the main thread, using the same one-hour threshold to
            // pick the format.
            withContext(Dispatchers.Main) {
                binding.videoSize.text = (TimeFormatter.formatDuration(
                    duration1,
                    if (duration1 >= 3600000) "HH:mm:ss.S" else "mm:ss.S"
                )
                        + '(' + FileSizeUtil.getFormattedSize(leftPath) + ')')
                binding.videoTwoSize.text = (TimeFormatter.formatDuration(
                    duration2,
                    if (duration2 >= 3600000) "HH:mm:ss.S" else "mm:ss.S"
                )
                        + '(' + FileSizeUtil.getFormattedSize(rightPath) + ')')

            }
        }
        // These run right away, before the IO job finishes. videoPath defaults to the left clip,
        // so the share list acts on it until a card click changes it.
        binding.videoPath.text = leftPath

        loadThumbnail(leftPath, binding.murgeVideoPreview)
        binding.videoTwoPath.text = rightPath
        loadThumbnail(rightPath, binding.murgeTwoVideoPreview)
        videoPath = leftPath
    }

    private fun initCutView(data: Intent) {
        // Unlike the other modes, cut mode does not change rlShareControl visibility.
        binding.rlTwo.visibility = View.GONE
        binding.saveTrim.setImageDrawable(
            resources.getDrawable(R.drawable.vector_export_success_play)
        )
        videoPath = data.getStringExtra("cut_path")
        lifecycleScope.launch(Dispatchers.IO) {
            // Looks for the output entry whose path equals cut_path. For that entry, the date
            // groups are patched with the entry's own duration and the size text shows that
            // duration.
            val entities = FileUtil.getMediaEntities(StoragePaths.outputDir)
            var tempEntity: MediaEntity? = null
            for (item in entities) {
                if (item.path == videoPath) {
                    // edit_clip_video_trim_duration is -1 when absent, in which case the entry's
                    // duration is used.
                    var clipDuration = data.getIntExtra("edit_clip_video_trim_duration", -1)
                    if (clipDuration == -1) {
                        clipDuration = item.duration.toInt()
                    }
                    if (clipDuration <= 0) {
                        MediaFileUtils.getVideoDuration(videoPath)
                    }
                    tempEntity = item
                    val curDate = TimeFormatter.formatDate(
                        System.currentTimeMillis(),
                        "yyyy-MM-dd"
                    )
                    val stringListMap = viewModel.getVideoDateGroups()
                    var temps = stringListMap[curDate]
                    if (temps != null && temps.size > 0 && temps[0].path == videoPath && temps[0].duration == 0L) {
                        temps[0].setDuration(item.duration)
                        temps[0].setOriginDuration(item.duration)
                    }
                    val listMap = viewModel.getMediaDateGroups()
                    temps = listMap[curDate]
                    if (temps != null && temps.size > 0 && temps[0].path == videoPath && temps[0].duration == 0L) {
                        temps[0].setDuration(item.duration)
                        temps[0].setOriginDuration(item.duration)
                    }
                    runOnUiThread {
                        binding.videoSize.text =
                            (TimeFormatter.formatDuration(
                                item.duration,
                                if (item.duration >= 3600000) "HH:mm:ss.S" else "mm:ss.S"
                            )
                                    + '(' + FileSizeUtil.getFormattedSize(
                                videoPath
                            ) + ')')
                    }
                }
            }
            // The trim duration extra wins when it is positive; otherwise the duration is read
            // from the file. Because this text is posted after the one inside the loop, it
            // replaces it.
            var duration = data.getIntExtra("edit_clip_video_trim_duration", -1)
            if (duration <= 0) {
                duration =
                    MediaFileUtils.getVideoDuration(videoPath).toInt()
            }

            // Repeats the date-group patch with the matched entry's duration. Only entries still
            // at 0 change, so entries already patched in the loop stay as they are.
            if (tempEntity != null) {
                val item = tempEntity
                val curDate = TimeFormatter.formatDate(
                    System.currentTimeMillis(),
                    "yyyy-MM-dd"
                )
                val stringListMap = viewModel.getVideoDateGroups()
                var temps = stringListMap[curDate]
                if (temps != null && temps.size > 0 && temps[0].path == videoPath && temps[0].duration == 0L) {
                    temps[0].setDuration(item.duration)
                    temps[0].setOriginDuration(item.duration)
                }
                val listMap = viewModel.getMediaDateGroups()
                temps = listMap[curDate]
                if (temps != null && temps.size > 0 && temps[0].path == videoPath && temps[0].duration == 0L) {
                    temps[0].setDuration(item.duration)
                    temps[0].setOriginDuration(item.duration)
                }
            }
            val finalDuration = duration
            runOnUiThread {
                // A value of -1 shows only the size, without a duration.
                if (finalDuration == -1) {
                    binding.videoSize.text =
                        FileSizeUtil.getFormattedSize(videoPath)
                } else {
                    binding.videoSize.text =
                        (TimeFormatter.formatDuration(
                            finalDuration.toLong(),
                            if (finalDuration >= 3600000) "HH:mm:ss.S" else "mm:ss.S"
                        )
                                + '(' + FileSizeUtil.getFormattedSize(
                            videoPath
                        ) + ')')
                }
            }
        }
        binding.videoPath.text = videoPath

        loadThumbnail(videoPath, binding.murgeVideoPreview)
    }

    private fun shareMore() {
        Logger.logDebug("shareMore", ("murgePath===" + videoPath))
        val shareVideoUri: Uri?
        val shareVideoFile = File(videoPath)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            shareVideoUri = FileProvider.getUriForFile(
                this,
                packageName + ".fileProvider",
                shareVideoFile
            )
        } else {
            shareVideoUri = Uri.fromFile(shareVideoFile)
        }

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareVideoUri)
        shareIntent.setType("video/*")
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.share))
        shareIntent.putExtra(Intent.EXTRA_TITLE, resources.getString(R.string.share))
        shareIntent.putExtra(
            Intent.EXTRA_EXCLUDE_COMPONENTS,
            arrayOf<String>(this.packageName)
        )
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(
            Intent.createChooser(
                shareIntent, shareIntent.getStringExtra(
                    Intent.EXTRA_TITLE
                )
            )
        )
    }

    override fun onBackPressed() {
        // Crop-tool exports go straight to the main screen. Merge exports first bring the draft
        // screen forward with CLEAR_TOP, which removes activities above an existing instance, and
        // then this screen finishes. Cut and split exports just finish.
        if (isToolCrop) {
            goToMain()
            return
        }
        if (!this.isCut && !this.isSplit) {
            val draftClass = VideoThemeConfig.getDraftActivity()
            if (draftClass != null) {
                val startIntent = Intent(this, draftClass)
                startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(startIntent)
            }
        }
        super.onBackPressed()
    }


    override fun onClick(v: View) {
        // Split cards reassign videoPath before acting, so the last card tapped decides which clip
        // the share list uses afterwards.
        when (v.getId()) {
            // With isShowTitle, the interstitial runs first and goToMain is its completion
            // callback; otherwise the user goes home at once.
            R.id.go_home -> if (VideoThemeConfig.isShowTitle()) {
                AdsHelper.showFeaturesInterstitial(this, Runnable {
                    goHomeFromDialog(this)
                })
            } else {
                goToMain()
            }

            // Does the same as goToMain but leaves draftSaved unset, so onDestroy keeps the
            // drafts.
            R.id.go_home_two -> lifecycleScope.launch {
                DraftRepository.clearAudio()
                val intent = Intent(this@ExportSuccessActivity, MainActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
                finish()
            }

            R.id.murge_two_video_preview -> {
                videoPath = rightPath
                previewVideo(videoPath)
            }

            R.id.murge_video_preview -> {
                if (isSplit) {
                    videoPath = leftPath
                }
                previewVideo(videoPath)
            }

            // In split mode, the first card's button shares the left clip; otherwise it plays
            // videoPath.
            R.id.trim_btn -> if (isSplit) {
                videoPath = leftPath
                shareMore()
            } else {
                previewVideo(videoPath)
            }

            R.id.trim_btn_two -> {
                videoPath = rightPath
                shareMore()
            }

            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drafts are cleared only when goToMain ran. The scanner connection is released in every
        // mode that created one.
        if (draftSaved) DraftSessionManager.clearDrafts()
        if (mediaScanner != null) {
            mediaScanner?.disconnect()
        }
    }

    /**
     * Navigate to MainActivity while clearing the task stack
     */
    private fun goToMain() {
        // Set before the coroutine so that onDestroy, which follows finish(), sees it. clearAudio
        // runs before MainActivity starts. CLEAR_TOP with SINGLE_TOP delivers the intent to an
        // existing MainActivity instead of creating a new one.
        draftSaved = true
        lifecycleScope.launch {
            DraftRepository.clearAudio()
            val intent = Intent(this@ExportSuccessActivity, MainActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
            finish()
        }
    }

    private fun goHomeFromDialog(activity: ExportSuccessActivity) {
        // Takes the activity explicitly so the interstitial's callback can route through it.
        activity.goToMain()
    }
    override fun onResume() {
        super.onResume()
        // Notifies the background service singleton on every resume.
        FfmpegBackgroundService.getInstance().notifyResume()
    }

    // Shrinks the scroll view when a loaded native ad would otherwise be shorter than 242dp
    private fun adjustNativeAdLayout(activity: ExportSuccessActivity) {
        // Assumes the native ad is the container's first child; this listener is only added in
        // native-ad mode.
        val nativeAd = activity.binding.container.getChildAt(0) as NativeAdsContainer

        if (nativeAd.isAdLoaded()) {
            // Example at density 2: the minimum is 484 px. A 400 px container gives a difference
            // of 84, so a 1000 px scroll view is set to 916 px.
            val minimumHeight = DensityUtils.dp2px(activity, 242f)
            val containerHeight = activity.binding.container.getHeight()

            if (containerHeight < minimumHeight) {
                val heightDiff = minimumHeight - containerHeight
                val scrollViewHeight = activity.binding.scrollView.getHeight()
                val newScrollViewHeight = scrollViewHeight - heightDiff

                activity.binding.scrollView.layoutParams.apply {
                    height = newScrollViewHeight
                    activity.binding.scrollView.setLayoutParams(this)
                }
            }
        } else if (activity.binding.scrollView.layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            activity.binding.scrollView.layoutParams.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                activity.binding.scrollView.setLayoutParams(this)
            }
        }
    }
}
