/*
 * Shows a full-screen pager that previews media one item at a time and lets the user add or remove
 * the current item from the draft clip list, set a photo's duration, or open the trim screen.
 * handleNewIntent reads the extras first; initView then picks the data source, which is either a
 * slice of the draft clips (draft mode) or the view model's selection list, possibly after waiting
 * for a load job. initSynchronized wires the ViewPager2 and runs onPageSelected once by hand. The
 * shared state is index (the current page), adapter.positionMap (page to draft index, or -1) and,
 * in draft mode, the selected flags, which onBackPressed uses to delete unchecked clips before
 * leaving. Both the trim result callback and the duration popup write into DraftRepository, may
 * add the current clip, and then close the page.
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.opengl.theme.DraftEditorState
import com.prisario.photoeditor.view.TouchImageView
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.ClipChangedEvent
import com.prisario.videoeditor.activity.edit.EditClipTrimActivity
import com.prisario.videoeditor.activity.videotrim.VideoTrimActivity
import com.prisario.videoeditor.base.ViewModelActivity
import com.prisario.videoeditor.databinding.ActivityPreviewPhotoBinding
import com.prisario.videoeditor.draft.ClipChange
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.DraftDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.popupwindow.DurationPopup
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import limit.ModelCheck
import player.DraftLoader
import app.util2.AdLogger
import app.util2.HardwareCodecChecker
import toast.ToastUtils
import photo.music.video.maker.slideshow.R
import java.util.ArrayList
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * onClick dispatches on the view id for the back button, the selection toggle and the
 * trim/duration button; the same listener is attached in both initView and initSynchronized.
 */
class PreviewPhotoActivity : ViewModelActivity<LoadMediaViewModel, ActivityPreviewPhotoBinding>(), View.OnClickListener {

    /**
     * Assigned only inside registerTrimLauncher, and only when the select type is not 1 or draft
     * mode is on; the trim branch of onClick calls launch on it.
     */
    lateinit var trimLauncher: ActivityResultLauncher<MediaEntity> // 裁剪页返回结果回调
    /**
     * Assigned in initView, and in its last branch only after the load job finishes;
     * initSynchronized and every click handler read it, so they must not run before it is set.
     */
    lateinit var adapter: MediaViewHolder // 数据源适配器，支持图片、视频两种类型
    lateinit var editMode: String // 编辑模式：make_video 制作视频 / edit_photo 编辑照片
    /**
     * Key into adapter.items, adapter.positionMap and selected at the same time; in draft mode the
     * matching absolute draft position is originSize + index.
     */
    internal var index = 0 // 当前选中资源的索引
    /**
     * Decides the element type of adapter.items: MediaItem taken from DraftRepository when true,
     * MediaEntity from the view model when false; the casts throughout the class depend on it.
     */
    var dataOperate = false // 是否为草稿数据操作模式（true=操作草稿列表，false=操作待选资源列表）
        private set
    /**
     * Together with endSize it bounds the draft slice shown in draft mode: the slice runs from
     * originSize up to clipCount minus endSize.
     */
    internal var originSize = 0 // 草稿列表中已有的数量（作为新增资源位置的偏移）
    internal var endSize = 0 // 草稿列表中尾部偏移量
    /**
     * One flag per page in draft mode; a cleared flag marks a clip that onBackPressed deletes from
     * both repositories.
     */
    var selected: BooleanArray? = null // 草稿模式下的选中状态标记数组
        private set
    /**
     * Set on every page change from positionMap; the duration popup reads it outside draft mode to
     * find the matching draft clip.
     */
    private var draftIndex = -1 // 当前预览项对应的草稿列表索引，-1表示未选中
    /**
     * In edit_photo mode the selection toggle is hidden on unselected pages once the draft holds
     * exactly this many clips.
     */
    var maxCount = 200 // 编辑照片模式下可选择的最大数量
        private set

    fun setDraftIndex(draftIndex: Int) {
        this.draftIndex = draftIndex
    }

    override fun restoreDraftState(bundle: Bundle?) {
    }

    // 解析启动参数：编辑模式、索引等信息
    override fun handleNewIntent(intent: Intent?) {
        // With no intent the fields below can't be filled, so the page closes right away.
        if (intent == null) {
            finish()
            return
        }
        // Other code compares this value against the literals make_video and edit_photo; in
        // addCurrentClip and toggleSelection anything that is not edit_photo takes the
        // video-making path.
        editMode = intent.getStringExtra(KEY_EDIT_MODE) ?: "make_video"
        index = intent.getIntExtra(KEY_INDEX, 0)
        originSize = intent.getIntExtra(KEY_ORIGIN_SIZE, 0)
        endSize = intent.getIntExtra(KEY_END_SIZE, 0)
        dataOperate = intent.getBooleanExtra(KEY_DATA_OPERATE, false)
        // 根据不同的编辑照片模式，设置不同的最大选择数量
        maxCount = when (intent.getIntExtra("edit_photo", -1)) {
            1 -> 18
            2, 3, 4 -> 9
            else -> 200
        }
        // 初始化草稿操作模式的选中状态数组，默认全部选中
        if (dataOperate) {
            // One flag per clip in the slice, for example 10 clips with originSize 2 and endSize 1
            // give 7 flags, all starting as checked.
            selected = BooleanArray(DraftRepository.getClipCount() - originSize - endSize).also {
                it.fill(true, 0, it.size)
            }
        }
    }

    // 创建 ViewBinding 实例
    override fun createBinding(): ActivityPreviewPhotoBinding {
        return ActivityPreviewPhotoBinding.inflate(layoutInflater)
    }

    // 创建 ViewModel，优先共享来源页面的 ViewModel 实例
    override fun createViewModel(): LoadMediaViewModel {
        // Using the ViewModelStore of SelectClipActivity, or of VideoTrimActivity when the first
        // is unavailable, makes getMediaList and getLoadJob see the selection made on that screen;
        // only when neither is available does this activity get its own LoadMediaViewModel.
        val viewModelStoreOwner: ViewModelStoreOwner? = (SelectClipActivity.activityRef?.get()
            ?: VideoTrimActivity.activityRef?.get())
        if (viewModelStoreOwner != null) {
            return ViewModelProvider(viewModelStoreOwner).get(LoadMediaViewModel::class.java)
        }
        AdLogger.log()
        return ViewModelProvider(this).get(LoadMediaViewModel::class.java)
    }

    // 初始化视图：注册裁剪回调、根据来源决定数据加载逻辑
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // The job is read before branching; whether it is absent, finished or still running
        // decides if the adapter is built now or after a join.
        val loadJob = viewModel.getLoadJob(1)

        // The Activity Result API only accepts registration before the activity reaches STARTED,
        // so this call has to stay ahead of any deferred setup.
        registerTrimLauncher()

        binding.back.setOnClickListener(this)
        binding.mediaItemSerialNumberToggle.setOnClickListener(this)

        // Branch order matters: draft mode wins regardless of the load job's state.
        when {
            // 草稿数据操作模式：直接从草稿数据仓库取出对应范围内的草稿列表
            dataOperate -> {
                adapter = MediaViewHolder(DraftRepository.getClipRange(originSize, endSize))
                if (adapter.items.isEmpty()) {
                    finish()
                    return
                }
                initSynchronized()
                lifecycleScope.launch {
                    // Collection runs only while the activity is at least STARTED and restarts on
                    // each return to that state.
                    repeatOnLifecycle(Lifecycle.State.STARTED) {
                        DraftRepository.getClipChanges().collect { change ->
                            if (change.type == ClipChange.REMOVED) {
                                val absolutePosition = change.position
                                // 仅在移除的范围与当前页面数据范围重合时，关闭页面
                                if (absolutePosition >= originSize && absolutePosition <= DraftRepository.getClipCount() - endSize) {
                                    finish()
                                }
                            }
                        }
                    }
                }
            }

            // 待选资源已加载完成（或无加载任务）：按资源类型构建数据源
            loadJob != null && loadJob.isCompleted || loadJob == null -> {
                // The list is copied into a new ArrayList, so later changes to the view model's
                // list don't reach the adapter; for select types other than 1 a music-service
                // pause broadcast is sent as well.
                val selectedList = when (viewModel.getSelectType()) {
                    0 -> {
                        val list = ArrayList(viewModel.getMediaList(0))
                        sendBroadcast(Intent("com.android.music.musicservicecommand").putExtra("command", "pause"))
                        list
                    }
                    1 -> ArrayList(viewModel.getMediaList(1))
                    else -> {
                        val list = ArrayList(viewModel.getMediaList(2))
                        sendBroadcast(Intent("com.android.music.musicservicecommand").putExtra("command", "pause"))
                        list
                    }
                }

                adapter = MediaViewHolder(selectedList)
                if (adapter.items.isEmpty()) {
                    finish()
                    return
                }
                initSynchronized()
            }

            // 加载未完成：等待加载结束后再构建数据源
            else -> {
                // join suspends until loading ends; the list is then read for the current select
                // type, without the pause broadcast, and an empty list closes the page.
                lifecycleScope.launch {
                    loadJob?.join()
                    adapter = MediaViewHolder(ArrayList(viewModel.getMediaList(viewModel.getSelectType())))
                    if (adapter.items.isEmpty()) {
                        finish()
                        return@launch
                    }
                    initSynchronized()
                }
            }
        }
    }

    // 初始化 ViewPager：设置适配器、滑动监听、同步选中状态
    fun initSynchronized() {
        // Requires adapter to be assigned, which every caller in initView guarantees first.
        binding.imageToPreview.adapter = adapter
        // 根据资源类型设置预加载页数
        binding.imageToPreview.offscreenPageLimit = if (viewModel.getSelectType() == 1) 2 else 1

        binding.trimButtons.setOnClickListener(this)
        binding.back.setOnClickListener(this)

        val callback = object : ViewPager2.OnPageChangeCallback() {
            // 页面切换时回调
            override fun onPageSelected(position: Int) {
                // 重置上一页的缩放，暂停上一页的播放器
                val recyclerView = binding.imageToPreview.getChildAt(0) as RecyclerView
                // At this point index still holds the previous page, because it is only updated
                // further down; that is what lets the old holder be found and reset.
                when (val oldHolder = recyclerView.findViewHolderForAdapterPosition(index)) {
                    is MediaViewHolder.PhotoHolder -> {
                        (oldHolder.itemView as TouchImageView).resetZoom()
                    }
                    is MediaViewHolder.VideoHolder -> {
                        // Players are paused only for select types 0 and 2.
                        if (viewModel.getSelectType() == 0 || viewModel.getSelectType() == 2) {
                            oldHolder.player?.let {
                                it.pause()
                                it.getController().hide()
                            }
                        }
                    }
                }

                // 更新当前选中索引
                index = position
                val currentItem = adapter.items[index]

                // 根据当前项类型更新底部编辑按钮状态
                if (currentItem is MediaEntity && currentItem.isImage() || currentItem is PhotoMediaItem) {
                    if (editMode == "make_video" && !DraftEditorState.isFixedDurationTheme(DraftRepository.getThemeInfo())) {
                        binding.ivEdit.setImageResource(R.drawable.vector_main_duration)
                        binding.tvEdit.setText(R.string.duration)
                        binding.trimButtons.visibility = View.VISIBLE
                    } else {
                        binding.trimButtons.visibility = View.GONE
                    }
                } else {
                    binding.ivEdit.setImageResource(R.drawable.vector_trim)
                    binding.trimButtons.visibility = View.VISIBLE
                    binding.tvEdit.setText(R.string.trim)
                }

                // 根据当前项是否已被选中，更新选择按钮的显示和状态
                val draftPosition = adapter.positionMap[position]
                if (draftPosition != null && draftPosition != -1) {
                    setDraftIndex(draftPosition)
                    binding.mediaItemSerialNumberToggle.visibility = View.VISIBLE
                    binding.mediaItemSerialNumberToggle.isSelected = true
                    binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_selected)
                } else {
                    setDraftIndex(-1)
                    // The toggle is hidden on an unselected page once the draft is full: 200 clips
                    // in make_video mode, maxCount in edit_photo mode.
                    if (editMode == "make_video" && DraftRepository.getClipCount() == 200) {
                        binding.mediaItemSerialNumberToggle.visibility = View.GONE
                    } else if (editMode == "edit_photo" && DraftRepository.getClipCount() == maxCount) {
                        binding.mediaItemSerialNumberToggle.visibility = View.GONE
                    } else {
                        binding.mediaItemSerialNumberToggle.visibility = View.VISIBLE
                        binding.mediaItemSerialNumberToggle.isSelected = false
                        binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_select)
                    }
                }

                // 页面可见后播放当前页视频
                val autoPlayRunnable = Runnable {
                    // index is read when the runnable runs, not when it is created, so it always
                    // targets the page that is current at that moment.
                    val currentHolder = (binding.imageToPreview.getChildAt(0) as RecyclerView)
                        .findViewHolderForAdapterPosition(index)
                    if (currentHolder is MediaViewHolder.VideoHolder) {
                        currentHolder.player?.start()
                    }
                }
                // When the activity is not yet resumed, the start is posted to the pager's message
                // queue instead of running now, because the holder may not be laid out yet.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    autoPlayRunnable.run()
                } else {
                    binding.imageToPreview.post(autoPlayRunnable)
                }
            }
        }

        // 初始化选中标记映射
        adapter.positionMap[index] = if (dataOperate) {
            index
        } else if (index in adapter.items.indices) {
            DraftRepository.indexOfEntity(adapter.items[index] as MediaEntity, originSize, endSize)
        } else {
            -1
        }

        // 注册滑动监听
        binding.imageToPreview.registerOnPageChangeCallback(callback)
        // setCurrentItem does not report a page that is already current, so for a start index of 0
        // onPageSelected would never fire on its own; that is why the call that follows triggers
        // it by hand.
        binding.imageToPreview.setCurrentItem(index, false)
        // 手动触发一次 onPageSelected
        callback.onPageSelected(index)
    }

    // 注册裁剪页返回的回调结果，裁剪完成后更新预览和草稿数据
    private fun registerTrimLauncher() {
        // 仅在资源类型不为 1 或草稿数据模式时注册
        if (viewModel.getSelectType() != 1 || dataOperate) {
            // The check status == true also treats a null result as a cancel.
            trimLauncher = registerForActivityResult(EditClipTrimActivity.EditClipTrimActivityContact()) { status ->
                if (status == true) {
                    // The trim settings on currentClip are copied onto the page's MediaItem in
                    // draft mode, or onto the draft clip matching the entity otherwise; when no
                    // draft clip matches, nothing is copied.
                    val currentClip = DraftRepository.getCurrentClip()
                    if (dataOperate) {
                        // 草稿数据模式：将裁剪设置应用到草稿列表项
                        currentClip?.setVideoTrimCuttedToMediaItem(adapter.items[index] as MediaItem)
                    } else {
                        // 待选资源模式：将裁剪设置同步到已选中的草稿项
                        DraftRepository.getClipFor(adapter.items[index] as MediaEntity)?.also { clip ->
                            currentClip?.setVideoTrimCuttedToMediaItem(clip)
                        }
                    }
                    // The path payload goes to the partial onBindViewHolder, which only gives the
                    // player its new path instead of doing a full rebind.
                    adapter.notifyItemChanged(index, "path")
                    // After a successful trim, an item that is not yet selected is added to the
                    // draft, and then the page closes.
                    lifecycleScope.launch {
                        if (!binding.mediaItemSerialNumberToggle.isSelected) {
                            addCurrentClip()
                        }
                        finish()
                    }
                } else {
                    // On cancel an unselected item is still added. A selected item that is the
                    // last draft clip has its duration rewritten with its own value, for example
                    // clip 4 of 5. updateClipDuration ignores video clips, so only photo timing is
                    // affected.
                    lifecycleScope.launch {
                        if (!binding.mediaItemSerialNumberToggle.isSelected) {
                            addCurrentClip()
                        } else if (DraftRepository.getClipCount() - 1 == adapter.positionMap[index]) {
                            updateClipDuration(DraftRepository.getClipCount() - 1, DraftRepository.getLastClip()?.getDuration() ?: 0L)
                        }
                    }
                }
            }
        }
    }

    // 将当前资源添加到草稿列表
    internal suspend fun addCurrentClip() {
        // The method does nothing when the toggle is already selected, so callers may call it
        // without checking first.
        if (!binding.mediaItemSerialNumberToggle.isSelected) {
            if (editMode == "edit_photo") {
                // In draft mode the clip already exists in the repository, so selecting it only
                // sets its flag and its page mapping.
                if (dataOperate) {
                    selected!![index] = true
                    adapter.positionMap[index] = index
                    binding.mediaItemSerialNumberToggle.isSelected = true
                    binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_selected)
                    return
                }
                val mediaEntity = adapter.items[index] as MediaEntity
                // 校验视频硬件解码能力，不支持则提示并退出
                if (HardwareCodecChecker.shouldLimitResolution(mediaEntity.type == 2, mediaEntity.path, mediaEntity.width, mediaEntity.height)) {
                    ToastUtils.showRes(this, R.string.video_hw_decode_unsupported)
                    return
                }
                if (!DraftRepository.addEntity(mediaEntity)) {
                    ToastUtils.showRes(this, R.string.video_hw_decode_unsupported)
                    return
                }
                // The new last clip is mirrored into DraftDataRepository, and its absolute index
                // is stored; for example, 8 clips after the add map the page to 7.
                DraftRepository.getLastClip()?.also { clip ->
                    DraftDataRepository.addClipAsync(clip)
                }
                adapter.positionMap[index] = DraftRepository.getClipCount() - 1
                AppBus.getInstance().post(ClipChangedEvent())
                binding.mediaItemSerialNumberToggle.isSelected = true
                binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_selected)
            } else {
                // 其他模式（制作视频）：添加至草稿队列
                if (dataOperate) {
                    selected!![index] = true
                    adapter.positionMap[index] = index
                    binding.mediaItemSerialNumberToggle.isSelected = true
                    binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_selected)
                    return
                }
                val mediaEntity = adapter.items[index] as MediaEntity
                // 检查数量是否超出允许范围
                if (ModelCheck.isLimitReached(mediaEntity.isImage(), DraftRepository.getPhotoCount(), DraftRepository.getVideoCount())) {
                    if (mediaEntity.isImage()) {
                        ToastUtils.show(this, getString(R.string.not_add_more_photo))
                    } else {
                        ToastUtils.show(this, getString(R.string.not_add_more_video))
                    }
                    return
                }
                var added = true
                // This branch adds on the Default dispatcher, without the decode check, without
                // the DraftDataRepository mirror and without a ClipChangedEvent.
                withContext(Dispatchers.Default) {
                    added = DraftRepository.addEntity(mediaEntity)
                }
                if (!added) {
                    return
                }
                // Unlike edit_photo, the stored index is relative to the slice; for example, 8
                // clips with originSize 2 and endSize 1 give 8 - 1 - 1 - 2 = 4.
                adapter.positionMap[index] = DraftRepository.getClipCount() - endSize - 1 - originSize
                binding.mediaItemSerialNumberToggle.isSelected = true
                binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_selected)
            }
        }
    }

    // 更新草稿列表中指定索引处的资源时长
    private suspend fun updateClipDuration(draftIndex: Int, duration: Long) {
        // An index outside the clip list is ignored, and video clips keep their own duration.
        val clipAt = DraftRepository.getClips().getOrNull(draftIndex) ?: return
        if (clipAt.getMediaType() == MediaType.VIDEO) {
            return
        }
        // 已应用主题时只更新无主题时长
        if (DraftRepository.hasTheme()) {
            DraftRepository.updateClipAt(draftIndex) {
                setNoneThemeDuration(duration)
            }
        } else {
            DraftRepository.updateClipAt(draftIndex) {
                setDuration(duration)
                setNoneThemeDuration(duration)
                if (getPagDuration() > getDuration()) {
                    setPagDuration(getDuration())
                }
            }
            DraftDataRepository.mirrorClipDuration(draftIndex)
        }
    }

    // 处理返回、选择、裁剪/时长按钮的点击
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> onBackPressed()
            R.id.media_item_serial_number_toggle -> toggleSelection()
            // The choice follows the label set in onPageSelected: any text other than the trim
            // string opens the duration popup.
            R.id.trim_buttons -> if (!binding.tvEdit.text.equals(getString(R.string.trim))) {
                val mediaItactual: Int
                // Draft mode takes the clip's own duration. Otherwise the entity's duration is
                // used unless the page maps to an existing draft clip, whose duration then takes
                // precedence.
                if (dataOperate) {
                    val mediaItem = adapter.items[index] as MediaItem
                    mediaItactual = mediaItem.getDuration().toInt()
                } else {
                    val mediaEntity = adapter.items[index] as MediaEntity
                    var actualDuration: Int
                    actualDuration = mediaEntity.getDuration().toInt()
                    if (draftIndex != -1 && draftIndex < DraftRepository.getClipCount()) {
                        actualDuration = (DraftRepository.getClipAt(draftIndex)?.getDuration()
                            ?: mediaEntity.duration).toInt()
                    }
                    mediaItactual = actualDuration
                }
                val popup = DurationPopup()
                // The popup value is scaled by 1000 before it is stored, for example 2.5 becomes
                // 2500.
                popup.setPopupArguments(false, mediaItactual.toLong()) { result, value ->
                    SharedPreferencesUtil.putBoolean("image_duration_apply_all", false)
                    // Draft mode updates the absolute draft position originSize + index; otherwise
                    // the entity itself keeps the new duration.
                    if (dataOperate) {
                        val duration = (1000.0f * value).toLong()
                        lifecycleScope.launch {
                            updateClipDuration(originSize + index, duration)
                        }
                    } else {
                        (adapter.items[index] as MediaEntity).setDuration((1000.0f * value).toLong())
                    }
                    // clipIndex is captured so the coroutine updates the clip that was current
                    // when the value was chosen, even if draftIndex changes before it runs.
                    if (!dataOperate && draftIndex != -1 && draftIndex < DraftRepository.getClipCount()) {
                        val duration = (value * 1000.0f).toLong()
                        val clipIndex = draftIndex
                        lifecycleScope.launch {
                            updateClipDuration(clipIndex, duration)
                        }
                    }
                    // The current item is added when it is not selected, and then the page closes.
                    lifecycleScope.launch {
                        if (!binding.mediaItemSerialNumberToggle.isSelected) {
                            addCurrentClip()
                        }
                        finish()
                    }
                }
                popup.show(supportFragmentManager, null)
            } else {
                if (dataOperate) {
                    val mediaItem = adapter.items[index] as MediaItem
                    // Draft clips are rejected only when both the current duration and the
                    // original video duration are under one second; for example, a clip trimmed to
                    // 800 ms from 5000 ms can still be trimmed again.
                    if (mediaItem.getDuration() < 1000L && mediaItem.videoOriginDuration < 1000L) {
                        ToastUtils.show(applicationContext, resources.getString(R.string.duration_too_short))
                        return
                    }
                } else {
                    val mediaEntity = adapter.items[index] as MediaEntity
                    if (mediaEntity.originDuration < 1000L) {
                        ToastUtils.show(applicationContext, resources.getString(R.string.duration_too_short))
                        return
                    }
                }
                (binding.imageToPreview.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(
                    index
                )?.also {
                    // The video on this page is stopped before handing over to the trim screen.
                    if (it is MediaViewHolder.VideoHolder) {
                        it.player?.stop()
                    }
                }
                lifecycleScope.launch {
                    var trimInput: Any? = null
                    withContext(Dispatchers.IO) {
                        trimInput = adapter.items[index]
                    }
                    // The result comes back to the callback registered in registerTrimLauncher.
                    trimLauncher.launch(trimInput as MediaEntity)
                }
            }
            else -> {}
        }
    }

    // 切换当前资源的选中状态：选中时加入草稿并标记，取消选中时移除并重新对齐
    fun toggleSelection() {
        // In edit_photo mode the icon is flipped right away, after launching the add or remove
        // coroutine but before it has run.
        if (editMode == "edit_photo") {
            if (binding.mediaItemSerialNumberToggle.isSelected) {
                if (dataOperate) {
                    selected!![index] = false
                    adapter.positionMap[index] = -1
                } else {
                    // The draft position is read before the mapping is cleared, so the coroutine
                    // removes the right clip.
                    val removedPosition = adapter.positionMap[index]!!
                    lifecycleScope.launch {
                        // The same position is removed from both repositories, which keeps them
                        // aligned.
                        DraftRepository.removeClip(removedPosition)
                        DraftDataRepository.removeClipAwait(removedPosition)
                        AppBus.getInstance().post(ClipChangedEvent())
                    }
                    adapter.positionMap[index] = -1
                }
            } else if (dataOperate) {
                selected!![index] = true
                adapter.positionMap[index] = index
            } else {
                lifecycleScope.launch {
                    val mediaEntity = adapter.items[index] as MediaEntity
                    // 校验视频硬件解码能力，不支持则提示并退出
                    if (HardwareCodecChecker.shouldLimitResolution(mediaEntity.type == 2, mediaEntity.path, mediaEntity.width, mediaEntity.height)) {
                        ToastUtils.showRes(this@PreviewPhotoActivity, R.string.video_hw_decode_unsupported)
                        return@launch
                    }
                    if (!DraftRepository.addEntity(mediaEntity)) {
                        ToastUtils.showRes(this@PreviewPhotoActivity, R.string.video_hw_decode_unsupported)
                        return@launch
                    }
                    DraftRepository.getLastClip()?.also { clip ->
                        DraftDataRepository.addClipAsync(clip)
                    }
                    adapter.positionMap[index] = DraftRepository.getClipCount() - 1
                    AppBus.getInstance().post(ClipChangedEvent())
                }
            }
            val toggle = binding.mediaItemSerialNumberToggle
            toggle.isSelected = !toggle.isSelected
            if (binding.mediaItemSerialNumberToggle.isSelected) {
                binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_selected)
            } else {
                binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_select)
            }
        } else if (binding.mediaItemSerialNumberToggle.isSelected) {
            // 取消选中：标记为未选
            if (dataOperate) {
                selected!![index] = false
                adapter.positionMap[index] = -1
                binding.mediaItemSerialNumberToggle.isSelected = false
                binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_select)
            } else {
                // 从草稿中移除，并修正所有后续项的位置映射
                lifecycleScope.launch {
                    // After the removal, every page mapped past the removed position shifts down
                    // by one; for example, mappings 3, 5 and 7 with 5 removed become 3, -1 and 6.
                    // Entries of -1 are never greater, so they stay as they are.
                    val removedPosition = adapter.positionMap[index]!!
                    withContext(Dispatchers.Default) {
                        DraftRepository.removeClip(removedPosition)
                        DraftDataRepository.removeClipAwait(removedPosition)
                    }
                    adapter.positionMap[index] = -1
                    // Only values of existing keys are replaced, which is not a structural change
                    // to the TreeMap, so iterating its keys here does not throw.
                    adapter.positionMap.keys.forEach { key ->
                        val currentPosition = adapter.positionMap[key]!!
                        if (currentPosition > removedPosition) {
                            adapter.positionMap[key] = currentPosition - 1
                        }
                    }
                    binding.mediaItemSerialNumberToggle.isSelected = false
                    binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_select)
                }
            }
        } else if (dataOperate) {
            selected!![index] = true
            adapter.positionMap[index] = index
            binding.mediaItemSerialNumberToggle.isSelected = true
            binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_selected)
        } else {
            // 检查当前资源数量是否超出允许范围，超出则提示并退出
            val mediaEntity = adapter.items[index] as MediaEntity
            // When the limit is reached nothing is launched, and the toggle stays unselected.
            if (ModelCheck.isLimitReached(mediaEntity.isImage(), DraftRepository.getPhotoCount(), DraftRepository.getVideoCount())) {
                if (mediaEntity.isImage()) {
                    ToastUtils.show(this, getString(R.string.not_add_more_photo))
                } else {
                    ToastUtils.show(this, getString(R.string.not_add_more_video))
                }
            } else {
                lifecycleScope.launch {
                    var added = true
                    withContext(Dispatchers.Default) {
                        added = DraftRepository.addEntity(mediaEntity)
                    }
                    if (!added) {
                        return@launch
                    }
                    // The toggle is updated only after the add succeeds; the mapping uses the same
                    // slice-relative formula as addCurrentClip.
                    adapter.positionMap[index] = DraftRepository.getClipCount() - endSize - 1 - originSize
                    binding.mediaItemSerialNumberToggle.isSelected = true
                    binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_selected)
                }
            }
        }
    }

    // 草稿数据模式下返回时，移除所有未选中的草稿项后再退出
    override fun onBackPressed() {
        // When at least one flag is cleared, deletion runs in a coroutine that calls
        // super.onBackPressed itself, and return keeps it from being called twice.
        if (dataOperate) {
            for (checked in selected!!) {
                if (!checked) {
                    lifecycleScope.launch {
                        // The walk goes from the last slice offset down to 0, so each removal at
                        // originSize + i leaves the lower, not yet visited positions unshifted;
                        // for example, flags T,F,T,F with originSize 2 remove 5 and then 3.
                        for (i in DraftRepository.getClipCount() - endSize - 1 - originSize downTo 0) {
                            if (!selected!![i]) {
                                DraftRepository.removeClip(originSize + i)
                                DraftDataRepository.removeClipAwait(originSize + i)
                            }
                        }
                        AppBus.getInstance().post(ClipChangedEvent())
                        super.onBackPressed()
                    }
                    return
                }
            }
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    // 数据源适配器，支持图片和视频两种类型的列表展示
    inner class MediaViewHolder(source: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Counts the holders created so far and caps how many entries positionMap keeps.
         */
        private var viewCount = 0 // 当前已创建的 ViewHolder 总数
        var items: List<Any> = source
        /**
         * A TreeMap, so firstKey and lastKey give the lowest and highest pages kept.
         */
        val positionMap = TreeMap<Int, Int>() // 记录每个页面位置对应的草稿索引，-1表示未选中

        // 返回列表总项数
        override fun getItemCount(): Int {
            return items.size
        }

        // 根据数据类型返回 ViewType：1=图片，其他=视频
        override fun getItemViewType(position: Int): Int {
            // Only items[0] is checked to decide the branch, so the list must hold a single kind:
            // entities report their own type, PhotoMediaItem maps to 1 and anything else to 2.
            // onCreateViewHolder treats 1 as a photo and every other value as a video.
            return if (items[0] is MediaEntity) (items[position] as MediaEntity).getType() else if (items[position] is PhotoMediaItem) 1 else 2
        }

        // 带 payload 的局部刷新，路径变化时只更新播放器数据源
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
            // Binding is skipped once the activity is destroyed; Glide.with refuses a destroyed
            // activity.
            if (!isDestroyed) {
                // Only a single path payload takes the shortcut; any other payload list goes to
                // super, which falls back to the full bind.
                if (payloads.size == 1 && payloads[0] == "path") {
                    if (holder is VideoHolder) {
                        val path: String? =
                            if (dataOperate && items[position] is VideoMediaItem) {
                                val item = items[position] as VideoMediaItem
                                if (item.getTrimPath() != null) item.getTrimPath() else item.getPath()
                            } else {
                                val item = items[position] as MediaEntity
                                if (item.getTrimPath() != null) item.getTrimPath() else item.path
                            }
                        if (path != null) {
                            holder.player?.setPath(path)
                        }
                    }
                } else {
                    super.onBindViewHolder(holder, position, payloads)
                }
            }
        }

        // 根据 ViewType 创建不同的 ViewHolder：图片用 TouchImageView，视频用播放器布局
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val holder: RecyclerView.ViewHolder
            if (viewType == 1) {
                val imageView = TouchImageView(this@PreviewPhotoActivity)
                // -1 is MATCH_PARENT on both axes.
                imageView.layoutParams = ViewGroup.LayoutParams(-1, -1)
                holder = PhotoHolder(imageView)
            } else {
                val videoHolder = VideoHolder(LayoutInflater.from(parent.context).inflate(R.layout.select_single_media_embedded_video_player, parent, false) as FrameLayout)
                // 为视频项创建播放器
                videoHolder.player = DraftLoader(videoHolder.itemView, this@PreviewPhotoActivity, false)
                holder = videoHolder
            }
            viewCount++
            return holder
        }

        // 绑定数据到 ViewHolder：图片用 Glide 加载，视频用播放器加载
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (!isDestroyed) {
                val displayItem = items[position]
                // In draft mode a page maps to itself while its flag is checked; otherwise the
                // entity is looked up inside the slice.
                val draftPosition = if (dataOperate) {
                    if (selected!![position]) position else -1
                } else {
                    // 根据当前资源在草稿列表中的位置更新 positionMap
                    DraftRepository.indexOfEntity(displayItem as MediaEntity, originSize, endSize)
                }
                positionMap[position] = draftPosition
                // 映射数量超过已创建的 ViewHolder 数时，移除离当前位置较远的一端
                if (positionMap.size == viewCount + 1) {
                    val firstKey = positionMap.firstKey()
                    if (position > firstKey) {
                        positionMap.remove(firstKey)
                    } else {
                        positionMap.remove(positionMap.lastKey())
                    }
                }
                if (holder is PhotoHolder) {
                    AdLogger.log()
                    // 使用 Glide 加载图片资源，不缓存
                    Glide.with(this@PreviewPhotoActivity)
                        .load(if (dataOperate) (displayItem as MediaItem).getPath() else (displayItem as MediaEntity).path)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .error(BitmapDrawable(PhotoMediaItem.getDefaultBitmap()))
                        .into(holder.itemView as AppCompatImageView)
                } else {
                    val path: String? =
                        if (dataOperate) {
                            // In draft mode every non-photo item is cast to VideoMediaItem here,
                            // without the type check used in the payload path.
                            val item = items[position] as VideoMediaItem
                            if (item.getTrimPath() != null) item.getTrimPath() else item.getPath()
                        } else {
                            val item = items[position] as MediaEntity
                            if (item.getTrimPath() != null) item.getTrimPath() else item.path
                        }
                    if (path != null) {
                        (holder as VideoHolder).player?.setPath(path)
                    }
                }
            }
        }

        // 图片 ViewHolder 内部类
        inner class PhotoHolder(itemView: AppCompatImageView) : RecyclerView.ViewHolder(itemView)

        // 视频 ViewHolder 内部类，持有播放器引用
        inner class VideoHolder(itemView: FrameLayout) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
            /**
             * Set right after construction in onCreateViewHolder.
             */
            var player: DraftLoader? = null // 播放器封装

            init {
                // The inflated layout must contain surface_layout; !! throws otherwise.
                itemView.findViewById<View>(R.id.surface_layout)!!.setOnClickListener(this)
            }

            // 点击视频区域时切换控制条的显示/隐藏
            override fun onClick(view: View) {
                // Each tap on the video surface flips the controller between shown and hidden.
                player?.let {
                    if (it.getController().isHidden()) {
                        it.getController().show()
                    } else {
                        it.getController().hide()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Extra keys shared by launch2 and handleNewIntent; the edit_photo extra uses a literal
         * key.
         */
        val KEY_INDEX = "index"
        val KEY_EDIT_MODE = "editMode"
        val KEY_ORIGIN_SIZE = "originSize"
        val KEY_END_SIZE = "endSize"
        val KEY_DATA_OPERATE = "dataOperate"

        // 以普通模式启动预览页面（dataOperate=false）
        fun start(context: Context, originSize: Int, endSize: Int, index: Int, mode: String) {
            startWithFlag(context, originSize, endSize, index, mode, false)
        }

        // 启动预览页面，指定 dataOperate，不传递额外编辑照片参数
        fun startWithFlag(context: Context, originSize: Int, endSize: Int, index: Int, mode: String, dataOperate: Boolean) {
            launch2(context, originSize, endSize, index, mode, dataOperate, null)
        }

        // 全参数启动方法，支持指定编辑照片模式、数据操作标志位，根据 Context 类型决定启动方式
        fun launch2(context: Context, originSize: Int, endSize: Int, index: Int, mode: String, dataOperate: Boolean, editPhoto: Int?) {
            val i = Intent().setClass(context, PreviewPhotoActivity::class.java)
            i.putExtra(KEY_INDEX, index)
            i.putExtra(KEY_EDIT_MODE, mode)
            i.putExtra(KEY_DATA_OPERATE, dataOperate)
            i.putExtra(KEY_ORIGIN_SIZE, originSize)
            i.putExtra(KEY_END_SIZE, endSize)
            editPhoto?.let { i.putExtra("edit_photo", it) }
            if (context is AppCompatActivity) {
                context.startActivityForResult(i, 17)
            } else {
                context.startActivity(i)
            }
        }

        // 启动预览页面（endSize 为 0，dataOperate=false）
        fun startWithoutEnd(context: Context, originSize: Int, index: Int, mode: String) {
            startWithFlag(context, originSize, 0, index, mode, false)
        }

        // 启动预览页面（endSize 为 0，指定 dataOperate）
        fun startWithoutEndFlag(context: Context, originSize: Int, index: Int, mode: String, dataOperate: Boolean) {
            launch2(context, originSize, 0, index, mode, dataOperate, null)
        }
    }
}
