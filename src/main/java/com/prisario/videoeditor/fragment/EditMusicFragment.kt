/*
 * Lets the user choose, trim and save a background music track for the editor project. Tabs hold
 * recent, online and local track lists, and picks from them arrive as bus events. The pick is
 * played through a player wrapper whose range start and end are tied to a waveform view, buttons
 * and a time sheet. On save, the trimmed range is checked, written to the recent-tracks list and
 * emitted as a CutMusicItem through the editor view model's resetFlow; an empty choice emits null
 * instead. The view models must be set before views are built, and bus events arrive only while
 * the fragment is resumed.
 */
package com.prisario.videoeditor.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.CopyRightEvent
import com.prisario.videoeditor.Event.FlagEvent
import com.prisario.videoeditor.Event.MusicUpdateEvent
import com.prisario.videoeditor.Event.SelectMusicEvent
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.edit.EditMusicActivity
import com.prisario.videoeditor.adapter.MusicViewPager
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentEditMusicBinding
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MusicSortType
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.utils.AndroidUtil2
import com.prisario.videoeditor.utils.DialogFactory as DialogUtils2
import com.prisario.videoeditor.utils.FileSizeUtil
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.TimeFormatter
import com.prisario.videoeditor.view.waveAudio.WaveAudioView
import org.greenrobot.eventbus.Subscribe
import app.util2.FileUtils
import app.util2.StringUtils
import app.util2.StringUtils2
import app.imagecache.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.dimen.AdLoadingListener
import app.dimen.MusicListManager
import app.permission2.AudioPermissionRequester
import photo.music.video.maker.slideshow.R
import app.player2.MediaPlayerWrapper
import popup.SortPopupMenu
import session.AppSessionManager
import toolkit.KeyboardUtils
import toast.ToastUtils
import java.io.File
import kotlin.math.max
import kotlin.math.min

/**
 * Fragment that owns the music player and the trim range. Across every method, the player's
 * getPosition1() is the range start, getDuration() is the range end and getPlayerDuration() is the
 * upper bound used for the end.
 */
class EditMusicFragment : ViewBindingFragment<FragmentEditMusicBinding>(), View.OnClickListener, TextWatcher,
    MediaPlayerWrapper.PlayerListener, View.OnFocusChangeListener, MediaPlayer.OnErrorListener,
    SetTimeBottomSheet.SetTimePopupActivity, Checkable {
    /**
     * Created once in onViewReady and shown again on each tap of the start or end time label.
     */
    private var setTimeSheet: SetTimeBottomSheet? = null
    /**
     * Activity-scoped model; its selectedAudio is read by selectTab when no entity has been picked
     * here yet.
     */
    lateinit var viewModel: EditMusicActivity.MusicViewModel
    lateinit var editorViewModel: EditorViewModel
    /**
     * Non-null only while the audio permission is missing; setupViews clears it as soon as the
     * permission is already granted.
     */
    var pendingSwitch: AudioPermissionRequester? = null
        private set
    /**
     * Start and end offsets in milliseconds, written as a side effect by validateTimeRange and
     * then read by confirmTimes.
     */
    private var startOffsetMs = 0L
    private var endOffsetMs: Long = 0
    /**
     * bindMusic is skipped in applyDefaultMusic only when this equals 1.
     */
    private var mode = 0
    private var viewPagerAdapter: MusicViewPager? = null
    private var recentFragment: RecentMusicFragment? = null
    private var onlineFragment: OnlineMusicFragment? = null
    private var libraryFragment: LibraryMusicFragment? = null
    private var typeSearchFragment: TypeMusicSearchFragment? = null
    /**
     * Player for the current track; it is released and set to null whenever the track is cleared,
     * replaced or saved, so most handlers check it first.
     */
    private var audioPlayer: MediaPlayerWrapper? = null
    /**
     * Remembers whether playback should resume after a waveform seek or handle release.
     */
    private var playing = false
    /**
     * Holds the repository's own external audio list, not a copy, so its first element is treated
     * as the project's current music.
     */
    private var audioList: MutableList<AudioMediaItem?>? = null
    private var extAudioList: ArrayList<AudioMediaItem>? = null

    /**
     * Track that will be saved; set from a bus pick or from bindMusic, and cleared by the delete
     * button.
     */
    private var selectedEntity: MediaEntity? = null
    /**
     * Theme's built-in music, used as a fallback when the external audio list is empty.
     */
    private var themeAudio: AudioMediaItem? = null
    /**
     * Local-list sort order and its reverse flag, both persisted in shared preferences.
     */
    private var sortType: MusicSortType? = null
    private var reverseSort = false
    private var sortMenu: SortPopupMenu? = null
    private val openKey = "open_key"
    private val requestExternalStorage = 1
    /**
     * Page fragments in tab order: 0 recent, 1 online, 2 local. Slot 1 is swapped with the search
     * fragment while searching, and every entry must implement MusicInterface.
     */
    val fragments: MutableList<BaseFragment?> = ArrayList()

    /**
     * Builds the CutMusicItem from the chosen entity and the player's current range, frees the
     * player and hands the item to the editor.
     */
    private fun saveCutMusic(entity: MediaEntity, duration: Long) {
        val item = CutMusicItem()
        item.originPath = entity.originPath
        item.title = entity.title
        item.duration = duration
        item.type = entity.type
        item.originDuration = entity.originDuration
        item.size = entity.size.toLong()
        item.volume = 100f
        // A range that starts at 0 and reaches the full original length is stored as cutStart =
        // cutEnd = 0, meaning no cut; bindMusic reads cutEnd 0 as the original duration. For
        // example, a range of 0 to 180000 on a 180000 ms track stores 0 and 0.
        if (audioPlayer!!.getPosition1() == 0 && entity.originDuration > 0 && audioPlayer!!.getDuration() >= entity.originDuration) {
            item.cutStart = 0
            item.cutEnd = 0
        } else {
            item.cutStart = audioPlayer!!.getPosition1().toLong()
            item.cutEnd = audioPlayer!!.getDuration().toLong()
        }
        // The player is released before the coroutine runs, so nothing here touches it afterwards.
        audioPlayer?.release()
        audioPlayer = null
        item.path = item.originPath
        viewLifecycleOwner.lifecycleScope.launch {
            // Closes the search bar if it is open before leaving the screen.
            isChecked()
            MediaDataRepository.setRandomMusic(false)
            SharedPreferencesUtil.putProjectAutoFillEnabledAsync(MediaDataRepository.getProjectID()!!, false)
            // The item reaches the editor through resetFlow; navigating back happens only after
            // the emit.
            editorViewModel.resetFlow.emit(item)
            binding.layoutSearch.visibility = View.INVISIBLE
            baseActivity.onBackPressed()
        }
    }

    /**
     * Reads the project's current music and theme music from the repository, shows the delete
     * button when there is music to remove, and binds the default track.
     */
    private fun loadMusicData() {
        audioList = MediaDataRepository.getInstance().extAudioList as MutableList<AudioMediaItem?>
        // A clone is taken, unlike audioList, so this snapshot is not affected by later changes to
        // the repository list.
        extAudioList = MediaDataRepository.getInstance().extAudioList?.clone() as ArrayList<AudioMediaItem>
        themeAudio = MediaDataRepository.getInstance().themeAudio
        if (MediaDataRepository.getInstance().checkIsTheme()) {
            binding.btnMusicDelete.setImageResource(R.drawable.vector_choose_music_reset)
        }

        // Delete is shown when there is external music or theme music; applyThemeMusic may hide it
        // again for theme projects.
        if (!StringUtils.isEmptyList(audioList) || themeAudio != null) {
            binding.btnMusicDelete.visibility = View.VISIBLE
        }

        applyDefaultMusic()
        AppSessionManager.getInstance().attach(lifecycle, baseActivity.applicationContext)
        AppSessionManager.getInstance().adLoadingListener = AdLoadingListener(baseActivity)
        // The sort type is read at once. The reverse flag is read in the resumed-state coroutine,
        // so it is only filled in once the fragment has resumed.
        sortType = MusicSortType.getMusicSortType(SharedPreferencesUtil.getInt("music_sort", 0))
        lifecycleScope.launchWhenResumed {
            reverseSort = SharedPreferencesUtil.getBooleanSuspend("music_re_sort") ?: false
            // Each emission of playFlow clears and closes the search bar; the collect keeps
            // running for the life of this coroutine.
            editorViewModel.playFlow.collect {
                resetSearchView()
            }
        }

    }

    /**
     * Wires the toolbar, tabs, view pager, permission gate, trim buttons and waveform callbacks.
     * It relies on editorViewModel already being set.
     */
    private fun setupViews() {
        binding.toolbar.setNavigationOnClickListener { baseActivity.onBackPressed() }
        binding.btnMusicSearchClose.setOnClickListener(this)
        binding.btnMusicSearch.setOnClickListener(this)
        binding.ivSortMenu.setOnClickListener(this)
        // Title order must match the order of the fragments added below, because the mediator
        // looks titles up by page position.
        val titles: MutableList<String> = ArrayList()
        titles.add(getString(R.string.recent))
        titles.add(getString(R.string.online))
        titles.add(getString(R.string.local))
        // Outside the editor activity, it tells the editor whether the original voice is kept: 1
        // when the project's voice is not silenced, otherwise 0.
        if (baseActivity !is EditorActivity) {
            lifecycleScope.launch(Dispatchers.Main) {
                editorViewModel.pauseFlow.emit(if (MediaDataRepository.getInstance().checkNotSilenceVoice()) 1 else 0)
            }
        }
        recentFragment = RecentMusicFragment()
        onlineFragment = OnlineMusicFragment()
        libraryFragment = LibraryMusicFragment.createFragment()
        fragments.add(recentFragment)
        fragments.add(onlineFragment)
        fragments.add(libraryFragment)

        viewPagerAdapter = MusicViewPager(this, fragments)
        // With state saving off, the pager does not restore its page on recreation; selectTab
        // picks the page instead.
        binding.musicViewpager.setSaveEnabled(false)
        binding.etSearch.addTextChangedListener(this)
        binding.musicViewpager.adapter = viewPagerAdapter
        binding.musicViewpager.setOffscreenPageLimit(1)
        TabLayoutMediator(binding.tabLayout, binding.musicViewpager, true, true) { tab, position ->
            tab.text = titles[position]
        }.attach()
        binding.musicViewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Only the local page (position 2) shows the sort button. The selected page then
                // receives the shared app bar.
                updateSortButton(position)
                val anInterface = fragments[position] as MusicInterface
                anInterface.bindAppBar(binding.appBarLayout)
            }
        })
        pendingSwitch = AudioPermissionRequester.create(this)
        // With the permission already granted, nothing is gated. Without it, the shared local list
        // is emptied and auto loading is stopped until the user opens the local tab.
        if (pendingSwitch!!.hasPermissions()) {
            pendingSwitch = null
        } else {
            MusicListManager.getInstance().audioList.clear()
            libraryFragment?.setAutoLoad(false)
            libraryFragment?.refreshMusicData()
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Tapping the local tab runs the permission check. On denial it jumps back to
                    // the online tab. On grant it turns auto loading back on, shows the local
                    // page, removes this listener so the check runs only once, and reloads the
                    // list.
                    if (tab != null && tab.position == 2) {
                        // the local tab needs the audio permission first
                        pendingSwitch!!.checkPermissionOrDo(lifecycleScope, {
                            binding.tabLayout.getTabAt(1)?.select()
                        }, {
                            libraryFragment?.setAutoLoad(true)
                            binding.musicViewpager.currentItem = 2
                            binding.musicViewpager.setOnTouchListener(null)
                            binding.tabLayout.removeOnTabSelectedListener(this)
                            MusicListManager.getInstance().audioList.clear()
                            libraryFragment?.loadDataAsync()
                        })
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

            })
        }
        // The online tab is the starting page; selectTab may move to another page after layout.
        binding.tabLayout.getTabAt(1)?.select()

        binding.btnMusicDelete.setOnClickListener(this)
        binding.btnMusicPlay.setOnClickListener(this)
        binding.btnStartTimeReduce.setOnClickListener(this)
        binding.btnStartTimeAdd.setOnClickListener(this)
        binding.btnEndTimeAdd.setOnClickListener(this)
        binding.btnEndTimeReduce.setOnClickListener(this)
        binding.tvStartTime.setOnClickListener(this)
        binding.tvEndTime.setOnClickListener(this)
        binding.save.setOnClickListener(this)
        // The waveform drives the player: moving the left or right handle sets the range start or
        // end, previews seek, and settling the cursor pauses. Releasing or finishing a seek
        // resumes only if playing was true.
        binding.waveAudio.setOnSeekToProgressListener(object : WaveAudioView.SeekListener {
            override fun onSeekFinished(positionMs: Long) {
                if (playing) {
                    audioPlayer?.start()
                }
            }

            override fun onHandleReleased(right: Boolean) {
                if (playing) {
                    audioPlayer?.start()
                }
            }

            override fun onSeekPreview(previewMs: Long) {
                audioPlayer?.seekTo(previewMs.toInt())
            }

            override fun onLeftHandleMoved(positionMs: Long) {

                audioPlayer?.setPosition(positionMs.toInt())
            }

            override fun onCursorSettled() {

                audioPlayer?.pause()
            }

            override fun onRightHandleMoved(positionMs: Long) {

                audioPlayer?.setDuration(positionMs.toInt())
            }
        })
        binding.tvMusicName.setOnClickListener { selectTab(true) }
        // Parsing is tied to the view lifecycle scope, so it stops when the view is destroyed.
        binding.waveAudio.startParseCollection(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Closes the search bar and restores the online page when search is open. It returns true only
     * in that case, so a caller can tell whether something was closed.
     */
    override fun isChecked(): Boolean {
        if (binding.layoutSearch.visibility == View.VISIBLE) {
            binding.btnMusicSearch.visibility = View.VISIBLE
            binding.layoutSearch.visibility = View.GONE
            KeyboardUtils.hide(binding.etSearch, requireContext())
            clearSearch()
            return true
        }
        return false
    }

    /**
     * Does nothing until onViewReady has created the sheet.
     */
    private fun showSetTimeDialog() {
        if (setTimeSheet != null) {
            setTimeSheet!!.show(this.childFragmentManager, "setTime")
        }
    }

    // true when the selected music is the unchanged theme music
    private fun matchesCurrentTheme(): Boolean {
        // Any missing piece counts as no match. So does a theme longer than the selected range, or
        // an empty external list.
        val selected = selectedEntity ?: return false
        val theme = themeAudio ?: return false
        if (selected.path != theme.path) {
            return false
        }
        if (theme.duration > audioPlayer!!.getDuration() - audioPlayer!!.getPosition1()) {
            return false
        }
        val currentOrigin = audioList!!
        if (currentOrigin.isEmpty()) {
            return false
        }
        return currentOrigin[0]!!.originPath == theme.originPath
    }

    /**
     * Works out which entity to save. A picked track that is not the unchanged theme music is
     * saved as is. Otherwise theme music is rebuilt into an entity only when the current external
     * music is the theme's and the theme is longer than the selected range. Every other case
     * leaves the entity null, which clears the music.
     */
    private fun saveMusic() {
        var entity: MediaEntity? = null
        if (selectedEntity != null && !matchesCurrentTheme()) {
            entity = selectedEntity
            // Saved entities use their playable path as the original path.
            entity!!.originPath = selectedEntity!!.path
            if (entity.originDuration == 0L) {
                entity.originDuration = selectedEntity!!.duration
            }
        } else if (themeAudio != null && audioPlayer != null) {
            val theme = themeAudio!!
            // If the project's current external music is not the theme's, nothing is saved and the
            // music is cleared.
            if (audioList!!.isNotEmpty() && audioList!![0]!!.originPath != theme.originPath) {
                entity = null
            } else if (theme.duration > audioPlayer!!.getDuration() - audioPlayer!!.getPosition1()) {
                entity = MediaEntity()
                entity.path = theme.path
                try {
                    // Any failure while reading the file length drops the entity, so the music is
                    // cleared rather than saved with partial data.
                    entity.size = FileSizeUtil.getFileLength(File(entity.path)).toString()
                    entity.duration = theme.duration
                    entity.originDuration = theme.originDuration
                    entity.title = theme.title
                    entity.originPath = theme.originPath
                } catch (e: Exception) {
                    e.printStackTrace()
                    entity = null
                }
            }
        }
        if (entity != null && audioPlayer != null) {
            val target: MediaEntity = entity
            // The saved length is end minus start. It must be over 2000 ms; for example, start
            // 5000 and end 6500 gives 1500, which shows the minimum-length toast and keeps the
            // screen open.
            val cutDuration = (audioPlayer!!.getDuration() - audioPlayer!!.getPosition1()).toLong()
            if (cutDuration > 2000 && audioPlayer!!.getPosition1() >= 0) {
                lifecycleScope.launch {
                    addRecentMusic(target, cutDuration)
                }
            } else {
                ToastUtils.showToast(baseActivity, resources.getString(R.string.cut_video_min_time))
            }
        } else {
            viewLifecycleOwner.lifecycleScope.launch {

                // A null on resetFlow tells the editor there is no music, and then the screen
                // closes.
                editorViewModel.resetFlow.emit(null)
                binding.layoutSearch.visibility = View.INVISIBLE
                baseActivity.onBackPressed()
                baseActivity.dismissLoading()
            }

        }
    }

    /**
     * Loads an AudioMediaItem into the player, waveform and labels, and mirrors it into
     * selectedEntity so a later save sees it.
     */
    private fun bindMusic(audio: AudioMediaItem?, playOffset: Boolean) {
        viewModel.selectedAudio = audio
        binding.tvMusicName.text = audio!!.title
        // Items with no original duration fall back to their duration, so the range end and
        // waveform total below are never left at 0 by that field.
        if (audio.originDuration == 0L) {
            audio.originDuration = audio.duration
        }
        val playerDuration = audio.duration
        // A cutEnd of 0 means uncut, so the range ends at the original length. For example,
        // cutStart 3000 with cutEnd 0 on a 200000 ms track plays 3000 to 200000.
        val endMs = if (audio.cutEnd == 0L) audio.originDuration else audio.cutEnd
        audioPlayer = MediaPlayerWrapper(audio.originPath, false)
        audioPlayer?.setOnErrorListener(this)
        audioPlayer?.setListener(this)
        audioPlayer?.setPosition(audio.cutStart.toInt())
        audioPlayer?.setDuration(endMs.toInt())
        binding.waveAudio.setTimeRangeAndTotal(audio.cutStart, endMs, audio.originDuration)
        binding.waveAudio.bindWaveformPath(this, audio.originPath)
        binding.tvStartTime.text = formatTime(audio.cutStart)
        binding.tvEndTime.text = formatTime(if (audio.cutEnd == 0L) playerDuration else audio.cutEnd)

        binding.tvSelectTime.text = formatTime(if (audio.cut != 0L) audio.duration else playerDuration)
        binding.tvPlayCurrent.text = formatTime(audio.cutStart)
        binding.llChooseMusic.visibility = View.VISIBLE
        // The entity path is the item's original path, so saving reads from the source file rather
        // than a trimmed copy.
        val ms = MediaEntity()
        ms.path = audio.originPath
        ms.duration = audio.duration
        ms.size = "" + audio.size
        ms.title = audio.title
        ms.type = audio.type
        ms.originDuration = audio.originDuration
        ms.originPath = audio.originPath
        selectedEntity = ms
    }

    override fun createBinding(inflater: LayoutInflater): FragmentEditMusicBinding {
        return FragmentEditMusicBinding.inflate(inflater)
    }

    /**
     * View models come first because setupViews and loadMusicData use them. Views are built before
     * music is bound into them, and the tab choice is posted so it runs after the first layout.
     */
    override fun onViewReady(view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onViewReady(view, inflater, savedInstanceState)
        viewModel = ViewModelProvider(baseActivity)[EditMusicActivity.MusicViewModel::class.java]
        editorViewModel = ViewModelProvider(baseActivity)[EditorViewModel::class.java]
        setTimeSheet = SetTimeBottomSheet()
        setupViews()
        loadMusicData()
        binding.tvMusicName.post { selectTab(false) }
    }

    /**
     * Turns to the page that holds the current track: type -1 opens the local page, and any type
     * above -1 opens the online page and, after a post, its matching sub-tab. A track picked here
     * wins over the view model's selectedAudio; types below -1 change nothing.
     */
    fun selectTab(smoothScroll: Boolean) {
        if (selectedEntity != null) {
            if (selectedEntity!!.type == -1) {
                if (binding.musicViewpager.currentItem != 2) {
                    binding.musicViewpager.setCurrentItem(2, smoothScroll)
                }
            } else if (selectedEntity!!.type > -1) {
                if (binding.musicViewpager.currentItem != 1) {
                    binding.musicViewpager.setCurrentItem(1, smoothScroll)
                }
                binding.musicViewpager.post {
                    onlineFragment?.selectTab(selectedEntity!!.type)
                }
            }
            return
        }
        if (viewModel.selectedAudio != null) {
            if (viewModel.selectedAudio!!.type == -1) {
                if (binding.musicViewpager.currentItem != 2) {
                    binding.musicViewpager.setCurrentItem(2, smoothScroll)
                }
            } else if (viewModel.selectedAudio!!.type > -1) {
                if (binding.musicViewpager.currentItem != 1) {
                    binding.musicViewpager.setCurrentItem(1, smoothScroll)
                }
                binding.musicViewpager.post {
                    onlineFragment?.selectTab(viewModel.selectedAudio!!.type)
                }
            }
        }
    }

    private fun showCopyrightDialog(title: String, copyright: String) {
        val view = layoutInflater.inflate(R.layout.dialog_copyright_info_layout, null)
        val dialog: AlertDialog = DialogUtils2.showViewDialog(requireContext(), view)
        (view.findViewById<View>(R.id.tv_copyright_content) as TextView).text =
            copyright.replace("\\n", "\n")
        (view.findViewById<View>(R.id.tv_copyritht_title) as TextView).text = title
        view.findViewById<View>(R.id.copy).setOnClickListener {
            dialog.dismiss()
            val clipboard =
                activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Label", copyright)
            clipboard.setPrimaryClip(clip)
            ToastUtils.showToast(baseActivity, R.string.music_copyright_had_copy)
        }
        view.findViewById<View>(R.id.cancel).setOnClickListener { dialog.dismiss() }
        // The dialog is made not focusable before show and this is cleared after show; this order
        // is kept around the show call.
        DialogUtils2.setNotFocusable(dialog)
        dialog.show()
        val window = dialog.window!!
        DialogUtils2.ignoreView(window.decorView)
        DialogUtils2.clearNotFocusable(dialog)
    }

    private fun updateSortButton(position: Int) {
        if (position != 2) {
            binding.ivSortMenu.visibility = View.GONE
            return
        }
        binding.ivSortMenu.visibility = View.VISIBLE
    }

    /**
     * The reverse entry flips only the direction and keeps the current type; any other entry sets
     * the type. Both values are then saved, the shared list is resorted and the local page's side
     * bar is updated.
     */
    private fun applySortType(type: Int) {
        if (type == MusicSortType.SORT_REVERSE.type) {
            reverseSort = !reverseSort
        } else {
            sortType = MusicSortType.getMusicSortType(type)
        }
        SharedPreferencesUtil.putBoolean("music_re_sort", reverseSort)
        SharedPreferencesUtil.putIntAsync("music_sort", sortType!!.type)
        MusicListManager.getInstance().sortAudio(sortType, reverseSort)
        libraryFragment?.updateSideBar(sortType!!, reverseSort)
    }

    /**
     * Confirms the file exists, moves the track to the front of the stored recent list, then
     * checks its size per unit of time before saving.
     */
    private suspend fun addRecentMusic(entity: MediaEntity, duration: Long) {
        val isExit = withContext(Dispatchers.IO) {
            FileUtils.exists(entity.path)
        }
        if (!isExit) {
            baseActivity.runOnUiThread {
                ToastUtils.showToast(baseActivity, getString(R.string.no_audio))
            }
            return
        }
        val list: MutableList<MediaEntity> =
            SharedPreferencesUtil.getList("save_local_recent_music", MediaEntity::class.java) as MutableList<MediaEntity>
        // The recent list holds at most 20 entries. An older entry with the same title is removed
        // so the track moves to the front; otherwise, at the cap, the last (oldest) entry is dropped.
        val index = list.indexOfFirst { it.title == entity.title }
        if (index >= 0) {
            list.removeAt(index)
        } else if (list.size == 20) { //最大记录为20个
            list.removeAt(list.size - 1)
        }
        list.add(0, entity)
        SharedPreferencesUtil.putListSuspend("save_local_recent_music", list)

        // Size divided by duration × 1024 / 60000, where the divisor uses whole-number division.
        // For example, size 5000000 and duration 180000 give 5000000 / 3072 ≈ 1628, which passes;
        // a rate below 60 shows the audio error toast and the save stops. The recent-list entry is
        // already written either way.
        val averRate1 = entity.size.toFloat() / (entity.duration * 1024 / (1000 * 60))
        if (averRate1 < 60) {
            baseActivity.runOnUiThread {
                ToastUtils.showToast(baseActivity, getString(R.string.audio_error))
            }
        } else {
            baseActivity.runOnUiThread {
                // The save touches views and the player, so it is posted to the UI thread.
                saveCutMusic(entity, duration)
            }
        }
    }

    /**
     * Frees the player, dismisses any loading shown for it, and puts every time label and the
     * waveform back to zero.
     */
    fun resetPlayer() {
        if (audioPlayer != null) {
            audioPlayer?.release()
            audioPlayer = null
            if (baseActivity.isLoadingShowing()) {
                baseActivity.dismissLoading()
            }
        }
        binding.tvMusicName.text = getString(R.string.please_select_music)
        binding.tvStartTime.text = StringUtils2.formatSeconds(0f)
        binding.tvEndTime.text = StringUtils2.formatSeconds(0f)
        binding.tvSelectTime.text = StringUtils2.formatSeconds(0f)
        binding.tvPlayCurrent.text = StringUtils2.formatSeconds(0f)
        binding.waveAudio.reset()
    }

    /**
     * Starts from a clean player. Unless mode is 1, it binds the first external audio item,
     * falling back to theme music when the list is empty.
     */
    fun applyDefaultMusic() {
        resetPlayer()
        if (mode != 1) {
            if (audioList!!.size > 0) {
                bindMusic(audioList!![0], AppConfig.isDefaultMusicEnabled())
            } else {
                applyThemeMusic()
            }
        }
    }

    fun applyThemeMusic() {
        if (themeAudio != null) {
            // Theme music cannot be deleted on theme projects, so the delete button is hidden
            // then.
            bindMusic(themeAudio!!, true)
            if (MediaDataRepository.getInstance().checkIsTheme()) {
                binding.btnMusicDelete.visibility = View.GONE
            }
        }
    }

    /**
     * Puts the search fragment in the online slot; one instance is created and reused, and
     * clearSearch puts the online fragment back.
     */
    fun showSearchFragment() {
        if (typeSearchFragment == null) {
            typeSearchFragment = TypeMusicSearchFragment.newInstance()
        }
        fragments[1] = typeSearchFragment
        viewPagerAdapter?.notifyItemChanged(1)
    }

    /**
     * View changes are posted to the UI thread. The first state change also dismisses the loading
     * shown by selectMusicEvent.
     */
    override fun onPlayStateChanged(playOrPause: Boolean) {
        baseActivity.runOnUiThread {
            if (baseActivity.isLoadingShowing()) {
                baseActivity.dismissLoading()
            }
            binding.btnMusicPlay.isSelected = playOrPause
        }
    }

    /**
     * Moves the waveform cursor and the current-time label while a player exists.
     */
    override fun onProgress(time: Int) {
        if (audioPlayer != null) {
            binding.waveAudio.updateCursorProgress(time)
            binding.tvPlayCurrent.text = formatTime(time.toLong())
        }
    }

    /**
     * Gives the time sheet the current range as [start, end] in milliseconds; it needs a live
     * player.
     */
    override fun getTimeRange(): LongArray {
        return longArrayOf(audioPlayer!!.getPosition1().toLong(), audioPlayer!!.getDuration().toLong())
    }

    /**
     * Refreshes the start, end and length labels from the player. Negative values from the
     * listener are ignored.
     */
    override fun onPositionChanged(start: Int, end: Int) {
        if (start >= 0 && end >= 0) {
            binding.tvStartTime.text = formatTime(audioPlayer!!.getPosition1().toLong())
            binding.tvEndTime.text = formatTime(audioPlayer!!.getDuration().toLong())
            binding.tvSelectTime.text =
                formatTime((audioPlayer!!.getDuration() - audioPlayer!!.getPosition1()).toLong())

        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Delete clears according to what is loaded. External music is dropped for the theme
            // music; a theme project resets to the default music; otherwise the picked track is
            // removed and the labels are zeroed.
            R.id.btn_music_delete -> {
                if (audioList!!.size > 0) {
                    selectedEntity = null
                    MediaDataRepository.setRandomMusic(false)
                    resetPlayer()
                    applyThemeMusic()
                    return
                }
                if (themeAudio != null && MediaDataRepository.getInstance().checkIsTheme()) {
                    selectedEntity = null
                    applyDefaultMusic()
                    return
                }
                if (selectedEntity != null) {
                    selectedEntity = null
                    if (audioPlayer != null) {
                        audioPlayer!!.release()
                        audioPlayer = null
                        binding.waveAudio.reset()
                    }
                }
                binding.tvMusicName.text = getString(R.string.please_select_music)
                binding.tvStartTime.text = StringUtils2.formatSeconds(0f)
                binding.tvEndTime.text = StringUtils2.formatSeconds(0f)
                binding.tvSelectTime.text = StringUtils2.formatSeconds(0f)
                binding.tvPlayCurrent.text = StringUtils2.formatSeconds(0f)
                binding.waveAudio.reset()
            }

            R.id.save -> {
                saveMusic()
            }

            // The sheet is only for a loaded track, and quick repeated taps are ignored.
            R.id.tv_start_time, R.id.tv_end_time -> {
                if (audioPlayer == null) {
                    ToastUtils.showToast(baseActivity, R.string.please_select_music)
                    return
                }
                if (!AndroidUtil2.isLongFastClick()) {
                    showSetTimeDialog()
                }
            }

            // Moves the start back one second, clamped at 0 (500 becomes 0), keeps the waveform's
            // left handle in step and plays from there.
            R.id.btn_start_time_reduce -> {
                if (audioPlayer == null) {
                    ToastUtils.showToast(baseActivity, R.string.please_select_music)
                } else {
                    audioPlayer!!.setPosition(max(audioPlayer!!.getPosition1() - 1000, 0))
                    binding.waveAudio.setCurLeftX(audioPlayer!!.getPosition1())
                    audioPlayer!!.start()
                }
            }

            // Moves the start forward one second, but never past the range end.
            R.id.btn_start_time_add -> {
                if (audioPlayer == null) {
                    ToastUtils.showToast(baseActivity, R.string.please_select_music)
                } else {
                    audioPlayer!!.setPosition(
                        min(
                            audioPlayer!!.getPosition1() + 1000,
                            audioPlayer!!.getDuration()
                        )
                    )
                    binding.waveAudio.setCurLeftX(audioPlayer!!.getPosition1())
                    audioPlayer!!.start()
                }
            }

            // Moves the range end back one second, but never below the start; for example, start
            // 4000 and end 4500 end up at 4000.
            R.id.btn_end_time_add -> {
                if (audioPlayer == null) {
                    ToastUtils.showToast(baseActivity, R.string.please_select_music)
                } else {
                    audioPlayer!!.setDuration(max(audioPlayer!!.getDuration() - 1000, audioPlayer!!.getPosition1()))
                    binding.waveAudio.setCurRightX(audioPlayer!!.getDuration())
                    audioPlayer!!.start()
                }
            }

            // Moves the range end forward one second, capped at getPlayerDuration().
            R.id.btn_end_time_reduce -> {
                if (audioPlayer == null) {
                    ToastUtils.showToast(baseActivity, R.string.please_select_music)
                } else {
                    audioPlayer!!.setDuration(
                        min(
                            audioPlayer!!.getDuration() + 1000,
                            audioPlayer!!.getPlayerDuration()
                        )
                    )
                    binding.waveAudio.setCurRightX(audioPlayer!!.getDuration())
                    audioPlayer!!.start()
                }
            }

            // Inside the range it toggles play and pause; outside it restarts from the range
            // start. For example, with range 10000 to 20000 and the cursor at 25000, it seeks to
            // 10000 and plays. playing then records the result.
            R.id.btn_music_play -> {
                playing = false
                if (audioPlayer == null) {
                    return
                }
                if (audioPlayer!!.getCurrentPosition() >= audioPlayer!!.getPosition1() && audioPlayer!!.getCurrentPosition() <= audioPlayer!!.getDuration()) {
                    audioPlayer!!.toggleState()
                } else {
                    audioPlayer!!.seekAndPlay(audioPlayer!!.getPosition1())
                }
                if (audioPlayer!!.isPlaying) {
                    playing = true
                }
            }

            R.id.btn_music_search -> {
                binding.btnMusicSearch.visibility = View.GONE
                binding.layoutSearch.visibility = View.VISIBLE
                KeyboardUtils.show(binding.etSearch, requireContext())
                showSearchFragment()
            }

            R.id.iv_sort_menu -> {
                sortMenu = SortPopupMenu(
                    baseActivity,
                    sortType!!.type
                ) { type: Int -> this.applySortType(type) }
                sortMenu!!.show(binding.ivSortMenu, Gravity.TOP or Gravity.END)
            }

            // The first tap clears typed text; a tap on an empty field closes search and restores
            // the online page.
            R.id.btn_music_search_close -> {
                if (TextUtils.isEmpty(binding.etSearch.text)) {
                    binding.btnMusicSearch.visibility = View.VISIBLE
                    binding.layoutSearch.visibility = View.GONE
                    KeyboardUtils.hide(binding.etSearch, requireContext())
                    clearSearch()
                } else {
                    binding.etSearch.setText("")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Frees the player and removes this screen's ad-loading listener from the shared session
     * manager.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (audioPlayer != null) {
            audioPlayer?.release()
            audioPlayer?.clearListeners()
        }
        AppSessionManager.getInstance().adLoadingListener = null
    }

    /**
     * A player error with a known path falls back to the default music, dismisses loading and
     * returns true to mark it handled. An empty path returns false.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        if (StringUtils.isEmpty(selectedEntity!!.path)) {
            return false
        }
        val path: String = selectedEntity!!.path
        val array = path.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val suffix = array[array.size - 1]
        applyDefaultMusic()
        baseActivity.dismissLoading()
        return true
    }

    /**
     * In the time edit fields, focus puts the cursor after the existing text.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (v.id) {
            R.id.bottom_edit_ms, R.id.bottom_min_edit, R.id.bottom_sec_edit,
            R.id.edit_ms, R.id.min_edit, R.id.sec_edit -> {
                val editText = v as EditText
                editText.setSelection(editText.text.toString().length)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        AppBus.getInstance().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        AppBus.getInstance().register(this)
    }


    /**
     * Playback pauses when the screen leaves view, but the player is kept until it is destroyed.
     */
    override fun onStop() {
        super.onStop()
        if (audioPlayer != null) {
            audioPlayer!!.pause()
        }
    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    /**
     * Every page, including the search fragment while it is in slot 1, filters on each keystroke;
     * null text counts as an empty keyword.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val keyword = s?.toString() ?: ""
        for (fragment in fragments) {
            (fragment as MusicInterface).filterMusic(keyword)
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * time holds start minutes, seconds and tenths, then the same for the end; for example,
     * "01","30","5" gives "01:30.5". Subtracting the parse of "00:00.0" turns each into an offset
     * from zero in ms. It rejects an end past getPlayerDuration() and identical start and end
     * text. It rejects start ≥ end only when both flags are false.
     */
    fun validateTimeRange(useCurrentEnd: Boolean, useCurrentStart: Boolean, time: Array<String?>): Boolean {
        val start = time[0] + ":" + time[1] + "." + time[2]
        val end = time[3] + ":" + time[4] + "." + time[5]
        startOffsetMs = TimeFormatter.parseTime(start, "mm:ss.S") - TimeFormatter.parseTime("00:00.0", "mm:ss.S")
        endOffsetMs = TimeFormatter.parseTime(end, "mm:ss.S") - TimeFormatter.parseTime("00:00.0", "mm:ss.S")
        if (endOffsetMs > audioPlayer!!.getPlayerDuration()) {
            ToastUtils.showToast(baseActivity, resources.getString(R.string.time_out_of_bound_end))
            return false
        }
        if (TextUtils.equals(end, start)) {
            ToastUtils.showToast(baseActivity, resources.getString(R.string.start_same_as_end))
            return false
        }
        if (!useCurrentEnd && !useCurrentStart && startOffsetMs >= endOffsetMs) {
            ToastUtils.showToast(baseActivity, resources.getString(R.string.start_more_than_end))
            return false
        }
        return true
    }

    /**
     * Returns the current playback position once the text is valid, or -1 when there is no player
     * or validation fails; the start-before-end check is skipped here.
     */
    override fun setStartTime(time: Array<String?>): Long {
        if (audioPlayer == null) {
            ToastUtils.showToast(baseActivity, R.string.please_select_music)
            return -1L
        }
        if (validateTimeRange(false, true, time)) {
            return audioPlayer!!.getCurrentPosition().toLong()
        }
        return -1
    }

    /**
     * Same checks and result as setStartTime, including the skipped start-before-end check.
     */
    override fun setEndTime(time: Array<String?>): Long {
        if (audioPlayer == null) {
            ToastUtils.showToast(baseActivity, R.string.please_select_music)
            return -1L
        }
        if (validateTimeRange(false, true, time)) {
            return audioPlayer!!.getCurrentPosition().toLong()
        }
        return -1
    }

    /**
     * With the full check passed, the offsets stored by validateTimeRange become the waveform
     * range and the player range, and playback starts.
     */
    override fun confirmTimes(time: Array<String?>): Boolean {
        if (validateTimeRange(false, false, time)) {
            binding.waveAudio.setTimeRange(startOffsetMs, endOffsetMs)
            if (audioPlayer != null) {
                audioPlayer!!.setPosition(startOffsetMs.toInt())
                audioPlayer!!.setDuration(endOffsetMs.toInt())
                audioPlayer!!.start()
            }
            return true
        }
        return false
    }

    /**
     * Empties the field, which also refilters every page, and puts the online fragment back in
     * slot 1.
     */
    fun clearSearch()
    {
        binding.etSearch.setText("")
        fragments[1] = onlineFragment
        viewPagerAdapter?.notifyItemChanged(1)
    }


    /**
     * Closes search but leaves the pager slot as it is; the keyboard is hidden only if it is
     * showing.
     */
    fun resetSearchView() {
        binding.etSearch.setText("")
        binding.btnMusicSearch.visibility = View.VISIBLE
        binding.layoutSearch.visibility = View.GONE
        if (KeyboardUtils.isActive(binding.etSearch, requireContext())) {
            KeyboardUtils.hide(binding.etSearch, requireContext())
        }
    }

    @Subscribe
    fun musicCopyrightEvent(copyright: CopyRightEvent) {
        val title: String = copyright.title
        val copyrightInfo: String = copyright.content
        showCopyrightDialog(title, copyrightInfo)
    }

    @Subscribe
    fun removeOriginMusic(removeOriginMusicEvent: FlagEvent) {
        viewLifecycleOwner.lifecycleScope.launch {
            editorViewModel.pauseFlow.emit(if (removeOriginMusicEvent.flag) 0 else 1)
            if (removeOriginMusicEvent.flag) {
                ToastUtils.showToast(baseActivity, getString(R.string.origin_voice_close))
            } else {
                ToastUtils.showToast(baseActivity, getString(R.string.recover_voice_close))
            }
            if (recentFragment != null) {
                recentFragment!!.setVoiceEnabled(removeOriginMusicEvent.flag)
            }
            if (libraryFragment != null) {
                libraryFragment!!.updateVolumeIcon(removeOriginMusicEvent.flag)
            }
        }

    }

    @Subscribe
    fun selectMusicEvent(selectMusicEvent: SelectMusicEvent) {
        if (selectMusicEvent.mediaEntity == null) {
            ToastUtils.showToast(baseActivity, resources.getString(R.string.select_music_incorret))
            binding.tvMusicName.text = getString(R.string.please_select_music)
            binding.tvStartTime.text = StringUtils2.formatSeconds(0f)
            binding.tvEndTime.text = StringUtils2.formatSeconds(0f)
            binding.tvSelectTime.text = StringUtils2.formatSeconds(0f)
            binding.waveAudio.reset()
            return
        }
        val oldPlayer = audioPlayer
        if (oldPlayer != null) {
            oldPlayer.release()
            oldPlayer.setOnErrorListener(null)
            oldPlayer.setListener(null)
            audioPlayer = null
        }
        playing = true
        selectedEntity = selectMusicEvent.mediaEntity
        // A freshly picked track is uncut, so its original duration is its full duration.
        selectedEntity!!.originDuration = selectedEntity!!.duration
        if (selectedEntity!!.size != "0" &&
            TimeFormatter.formatTime(selectedEntity!!.duration, "mm:ss") != "00:00"
        ) {
            binding.tvMusicName.text = selectedEntity!!.title
            binding.tvStartTime.text = StringUtils2.formatSeconds(0f)
            binding.tvEndTime.text = formatTime(selectedEntity!!.duration)
            binding.tvEndTime.text = formatTime(selectedEntity!!.duration)
            binding.tvSelectTime.text = formatTime(selectedEntity!!.duration)
            audioPlayer = MediaPlayerWrapper(selectedEntity!!.path, true)
            audioPlayer!!.setDuration(selectedEntity!!.duration.toInt())
            audioPlayer!!.setOnErrorListener(this)
            audioPlayer!!.setListener(this)
            binding.llChooseMusic.visibility = View.VISIBLE
            binding.btnMusicDelete.visibility = View.VISIBLE
            if (themeAudio != null && themeAudio!!.path == selectMusicEvent.mediaEntity.path) {
                binding.btnMusicDelete.visibility = View.GONE
            }
            if (binding.layoutSearch.visibility == View.VISIBLE) {
                KeyboardUtils.hide(binding.etSearch, requireContext())
            }
            binding.waveAudio.setTimeRangeAndTotal(0L, selectedEntity!!.duration, selectedEntity!!.duration)
            binding.waveAudio.bindWaveformPath(this, selectedEntity!!.path)
            // This loading is dismissed by the first play-state change or by onError.
            baseActivity.showLoading("")
            return
        }
        ToastUtils.showToast(baseActivity, resources.getString(R.string.music_incorret))
        binding.tvMusicName.text = getString(R.string.please_select_music)
        binding.tvStartTime.text = StringUtils2.formatSeconds(0f)
        binding.tvEndTime.text = StringUtils2.formatSeconds(0f)
        binding.tvSelectTime.text = StringUtils2.formatSeconds(0f)
        binding.waveAudio.reset()
    }

    @Subscribe
    fun updateMusicUpdate(musicUpdateEvent: MusicUpdateEvent?) {
        libraryFragment?.refreshMusicData()
    }

    companion object {
        /**
         * Times of one hour (3600000 ms) or more use the hours format; shorter ones use mm:ss.
         */
        fun formatTime(time: Long): String {
            return if (time >= 3600000L) {
                TimeFormatter.formatHours(time)!!
            } else TimeFormatter.formatTime(time, "mm:ss")!!
        }
    }

    /**
     * Contract that each pager fragment must implement, because the page callback and text
     * filtering cast to it without checking.
     */
    interface MusicInterface {
        fun filterMusic(keyword: String)

        fun bindAppBar(appBarLayout: AppBarLayout)
    }
}
