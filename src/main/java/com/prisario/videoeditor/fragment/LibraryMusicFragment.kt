/*
 * Shows the user's music library as a searchable list with a letter side bar, and sends the chosen
 * track to the rest of the app through AppBus as an AddMusicEvent. loadData sorts
 * MusicListManager's audio list using the saved "music_sort" and "music_re_sort" preferences. It
 * starts a MediaProjections scan first when that list is empty and autoLoad is set. onDataLoaded
 * and updateSideBar then hand the list to MusicListAdapter, which filters it in a coroutine
 * against the current search text and swaps the result into matchMusics on the main thread. Two
 * buttons either post a FlagEvent for the original audio or open the system audio picker, whose
 * result is also sent as an AddMusicEvent.
 */
package com.prisario.videoeditor.fragment

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.prisario.videoeditor.Event.AddMusicEvent
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.FlagEvent
import com.prisario.videoeditor.adapter.ItemMusicEmptyHolder
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentLibraryMusicBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.entity.MusicSortType
import com.prisario.videoeditor.utils.AndroidUtil2
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.FileUtil
import com.prisario.videoeditor.utils.MediaFileUtils
import com.prisario.videoeditor.utils.ScreenUtils
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.StringUtils
import com.prisario.videoeditor.utils.TimeFormatter
import com.prisario.videoeditor.view.CatchLayoutErrorLinearLayoutManager
import common.EmptyUtils
import app.util2.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.dimen.MediaProjections
import app.dimen.MusicListManager
import app.dimen.MusicManager
import app.dimen.VideoThemeConfig
import java.util.Locale
import photo.music.video.maker.slideshow.R

class LibraryMusicFragment :
    ViewBindingFragment<FragmentLibraryMusicBinding>(),
    EditMusicFragment.MusicInterface,
    View.OnClickListener {

    /**
     * Created in onViewReady; methods that dereference it with !! (updateSideBar, the side bar and
     * scroll listeners) must run after that.
     */
    private var adapter: MusicListAdapter? = null
    /**
     * Mirrors the volume icon currently shown; onClick passes it as the FlagEvent value, so the
     * button reports the state it is leaving.
     */
    private var isSilenced: Boolean = false
    /**
     * Registered in onViewReady and null before that, so the folder button does nothing until the
     * view is ready.
     */
    private var pickMusicLauncher: ActivityResultLauncher<Unit>? = null
    private val requestCode = 111
    /**
     * When false, loadData never starts a scan and only sorts whatever list MusicListManager
     * already holds.
     */
    private var autoLoad: Boolean = true

    companion object {
        @JvmStatic
        fun createFragment(): LibraryMusicFragment = LibraryMusicFragment()

        /**
         * Checks the title first and only derives a file name, from originPath or else path, when
         * the title misses. For example, the query "rai" against the title "Rain" returns true
         * without touching the path.
         */
        fun matchesSearch(matchText: String, mediaItem: MediaEntity): Boolean {
            val fileName = if (!containsIgnoreCase(
                    mediaItem.title,
                    matchText
                )) FileUtil.getFileName(mediaItem.originPath ?: mediaItem.path) else null
            return containsIgnoreCase(
                mediaItem.title,
                matchText
            ) || containsIgnoreCase(fileName, matchText)
        }

        /**
         * Returns false for a null or empty source; otherwise both sides are lower-cased with the
         * default locale before the substring test.
         */
        fun containsIgnoreCase(source: String?, target: String): Boolean {
            return !EmptyUtils.isEmpty(source) && source!!.lowercase(Locale.getDefault())
                .contains(target.lowercase(Locale.getDefault()))
        }

    }


    /**
     * Holds two lists: musicList is the full sorted library, and matchMusics is what the
     * RecyclerView actually shows. matchMusics may also contain the shared empty placeholder and
     * MusicManager.defaultMusics.
     */
    inner class MusicListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var musicList: List<MediaEntity?> = emptyList()

        /**
         * Only mutated on the main thread inside filterAsync, then followed by
         * notifyDataSetChanged.
         */
        val matchMusics: MutableList<Any?> = mutableListOf()
        private var searchJob: Job? = null
        private val inflater: LayoutInflater =
            baseActivity.layoutInflater
        var searchText: String = ""
            private set

        /**
         * Falls back to '#' when the list is empty, the position is past the end, the item is not
         * a MediaEntity, or it has no pinyinChar.
         */
        fun getLetterAt(position: Int): Char {
            return if (!EmptyUtils.isEmpty(matchMusics) && position < matchMusics.size) {
                (matchMusics[position] as? MediaEntity)?.pinyinChar ?: '#'
            } else '#'
        }


        /**
         * Requests made while the list is scrolling or laying out are dropped, not queued, so the
         * shown rows stay as they were until the next call. Each new job first joins the previous
         * one, so results are applied in request order. The loop checks isActive so a cancelled
         * job stops without publishing.
         */
        fun filterAsync(matchText: String = searchText) {
            // 避免在滚动或复杂布局计算时更新数据导致崩溃
            if (binding.recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE ||
                binding.recyclerView.isComputingLayout
            ) {
                return
            }

            val previousJob = searchJob
            searchJob = lifecycleScope.launch(Dispatchers.Default) {
                previousJob?.join()

                val filteredList: MutableList<Any?> = ArrayList()
                // An empty query keeps every entry, nulls included; a non-empty query skips null
                // entries.
                if (TextUtils.isEmpty(matchText)) {
                    filteredList.addAll(musicList)
                } else {
                    for (entity in musicList) {
                        if (!isActive) {
                            return@launch
                        }
                        if (entity != null && LibraryMusicFragment.matchesSearch(
                                matchText,
                                entity
                            )
                        ) {
                            filteredList.add(entity)
                        }
                    }
                }
                // With no matches, the list becomes the empty placeholder followed by the default
                // tracks, and the letter side bar is hidden.
                if (filteredList.isEmpty()) {
                    filteredList.add(ItemMusicEmptyHolder.getEmptyEntity())
                    filteredList.addAll(MusicManager.defaultMusics)
                    // 在主线程更新 UI
                    withContext(Dispatchers.Main) {
                        binding.sideBar.visibility = View.GONE
                        matchMusics.clear()
                        matchMusics.addAll(filteredList)
                        notifyDataSetChanged()
                    }
                } else {
                    // 在主线程更新 UI
                    withContext(Dispatchers.Main) {
                        binding.sideBar.visibility = View.VISIBLE

                        matchMusics.clear()
                        matchMusics.addAll(filteredList)
                        notifyDataSetChanged()
                    }
                }

            }
        }

        /**
         * Linear scan returning the first row whose pinyinChar equals the letter, or -1 when none
         * does or the list is empty.
         */
        fun findPositionOfLetter(letter: Char): Int {
            if (EmptyUtils.isEmpty(matchMusics)) return -1
            for (i in 0 until matchMusics.size) {
                if ((matchMusics[i] as? MediaEntity)?.pinyinChar == letter) {
                    return i
                }
            }
            return -1
        }

        /**
         * Gives TypeMusicSearchFragment.MusicHolder rows the fragment's lifecycle scope and the
         * live search text. notifyStateChanged re-binds every row with the "state" payload, so
         * only refreshState runs, not a full bind.
         */
        private val musicCallback: TypeMusicSearchFragment.SearchCallbackProxy =
            object : TypeMusicSearchFragment.SearchCallbackProxy() {
                override val scope: CoroutineScope get() {
                    return this@LibraryMusicFragment.lifecycleScope
                }

                override val matchText: String get() {
                    return this@MusicListAdapter.searchText
                }

                override fun notifyStateChanged() {
                    notifyItemRangeChanged(0, getItemCount(), "state")
                }
            }

        override fun getItemCount(): Int {
            Logger.debug("test", "matchMusics?.size:${matchMusics?.size}")
            return matchMusics?.size ?: 0
        }

        /**
         * The identity check for the empty placeholder must come before the general MusicEntity
         * case, or the placeholder would get type 1. Types: 2 is the placeholder, 1 is a
         * MusicEntity, 0 is any other item (a library MediaEntity).
         */
        override fun getItemViewType(position: Int): Int {
            return when (val item = matchMusics[position]) {
                is MusicEntity -> {
                    if (item === ItemMusicEmptyHolder.getEmptyEntity()) {
                        return 2
                    }
                    return 1
                }

                else -> return 0
            }
        }

        /**
         * A null list is treated as empty; the list is always re-filtered using the stored search
         * text.
         */
        fun setMusicList(list: List<MediaEntity?>?) {
            musicList = list ?: emptyList()
            filterAsync(searchText)
        }

        /**
         * Changing the text re-filters; the same text only re-binds the current rows, which
         * redraws highlights without filtering again.
         */
        fun setSearchText(value: String) {
            if (value != searchText) {
                searchText = value
                filterAsync(value)
            } else {
                notifyDataSetChanged()
            }
        }

        /**
         * Any non-empty payload is taken as a state refresh and only affects MusicHolder rows;
         * other holders are left untouched.
         */
        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any?>
        ) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else if (holder is TypeMusicSearchFragment.MusicHolder) {
                holder.refreshState()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            when (viewType) {
                0 -> {
                    return MusicViewHolder(
                        inflater.inflate(
                            R.layout.item_music,
                            parent,
                            false
                        )
                    )
                }

                2 -> {
                    return ItemMusicEmptyHolder(
                        inflater.inflate(
                            R.layout.item_search_empty,
                            parent,
                            false
                        )
                    )
                }

                else -> {
                    return TypeMusicSearchFragment.MusicHolder(
                        inflater.inflate(
                            R.layout.item_music,
                            parent,
                            false
                        ), musicCallback
                    )
                }
            }
        }

        /**
         * The casts rely on getItemViewType: type 0 rows hold MediaEntity items and type 1 rows
         * hold MusicEntity items. The placeholder holder gets no bind call.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = matchMusics[position]
            when (holder) {
                is MusicViewHolder -> holder.bind(item as MediaEntity)
                is TypeMusicSearchFragment.MusicHolder -> holder.bind(item as MusicEntity)
            }
        }

    }

    inner class MusicViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val titleView = itemView.findViewById<TextView>(R.id.tv_music_name)
        private val durationView = itemView.findViewById<TextView>(R.id.tv_music_duration)
        private var entity: MediaEntity? = null

        init {
            itemView.findViewById<View>(R.id.iv_copy_right).visibility = View.GONE
            itemView.setOnClickListener(this)
        }

        /**
         * With no search text the row shows the title. Otherwise it shows the file name with the
         * query highlighted in the theme colour, matching what matchesSearch tests after a title
         * miss.
         */
        fun bind(mediaEntity: MediaEntity) {
            this.entity = mediaEntity
            if (adapter!!.searchText.length == 0) {
                titleView.text = mediaEntity.title
            } else {
                val fileName = FileUtil.getFileName(mediaEntity.originPath ?: mediaEntity.path)
                titleView.text = StringUtils.highlightText(
                    fileName,
                    adapter!!.searchText,
                    ContextCompat.getColor(
                        baseActivity,
                        R.color.activity_theme
                    )
                )
            }
            val duration = mediaEntity.duration
            // 3600000 ms is one hour: 3725000 ms uses the hour format, while 200000 ms prints as
            // "03:20".
            if (duration >= 3600000) {
                durationView.text = TimeFormatter.formatWithHours(duration)
            } else {
                durationView.text = TimeFormatter.format(duration, "mm:ss")
            }
        }

        /**
         * Sends a clone with type -1 so the library entry itself stays unchanged. The event is
         * posted at once; the coroutine then re-reads the real duration on the IO dispatcher and,
         * if it differs, updates the clone and re-binds the original entry's row.
         */
        override fun onClick(view: View) {
            val copy = entity!!.clone() as MediaEntity
            copy.type = -1
            lifecycleScope.launch {
                val newDuration = withContext(Dispatchers.IO) {
                    AndroidUtil2.getAudioDuration(copy.getPath())
                }
                if (newDuration != copy.duration) {
                    copy.duration = newDuration
                    this@LibraryMusicFragment.adapter?.let {
                        it.notifyItemChanged(
                            it.matchMusics.indexOf(entity)
                        )
                    }
                }

            }
            AppBus.getInstance().handler(AddMusicEvent(copy))
        }
    }

    /**
     * Opens the system content picker limited to audio types. It yields the chosen Uri only for
     * RESULT_OK with a non-null intent, and null otherwise, including when the user cancels.
     */
    inner class pickMusicContract : ActivityResultContract<Unit, Uri?>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(Intent.ACTION_GET_CONTENT).apply { type = "audio/*" }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
            return if (resultCode == Activity.RESULT_OK && intent != null) intent.data else null
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentLibraryMusicBinding {
        return FragmentLibraryMusicBinding.inflate(inflater)
    }

    /**
     * Must be called before loadData runs to have any effect on the initial scan.
     */
    fun setAutoLoad(value: Boolean) {
        autoLoad = value
    }

    private var loadTask: MediaProjections? = null

    /**
     * Does nothing until the adapter exists; otherwise re-filters the manager's current audio
     * list.
     */
    fun refreshMusicData() {
        adapter?.setMusicList(MusicListManager.getInstance().audioList as List<MediaEntity?>)
    }


    /**
     * Safe to call before the view exists because it returns when there is no binding; otherwise
     * keeps isSilenced in line with the icon.
     */
    fun updateVolumeIcon(volumeOn: Boolean) {
        if (!hasBinding) return
        if (volumeOn) {
            binding.closeMusicIcon.setImageResource(R.drawable.vector_volume_on)
            isSilenced = false
        } else {
            binding.closeMusicIcon.setImageResource(R.drawable.vector_volume_off)
            isSilenced = true
        }
    }

    /**
     * Only name sorting shows the side bar: it applies the reverse flag to the index letters and
     * clears the highlighted letter. After that the adapter is reloaded from the manager, which
     * re-runs the filter.
     */
    fun updateSideBar(type: MusicSortType, reSort: Boolean) {
        if (binding.sideBar == null) return
        if (type == MusicSortType.SORT_NAME) {
            binding.sideBar?.let {
                it.visibility = View.VISIBLE
                it.setIndexText(reSort)
                it.setLetter(' ')
            }

        } else {
            binding.sideBar?.visibility = View.GONE
        }
        adapter!!.setMusicList(MusicListManager.getInstance().audioList as List<MediaEntity?>)
    }

    /**
     * The scan's finish callback cancels the task and updates the side bar on the UI thread, since
     * the list it waits for is filled asynchronously. The sort call runs every time, whether or
     * not a scan started, and the returned list may still be empty while a scan is in progress.
     */
    override fun loadData(): Any? {
        if (EmptyUtils.isEmpty(MusicListManager.getInstance().audioList) && autoLoad) {
            loadTask = MediaProjections(true)
            loadTask!!.execute()
            loadTask!!.setOnFinished {
                loadTask!!.cancel()
                baseActivity.runOnUiThread {
                    updateSideBar(
                        MusicSortType.getMusicSortType(
                            SharedPreferencesUtil.getInt(
                                "music_sort",
                                0
                            )
                        ),
                        SharedPreferencesUtil.getBoolean("music_re_sort", false)
                    )
                }

            }
        }
        MusicListManager.getInstance().sortAudio(
            MusicSortType.getMusicSortType(
                SharedPreferencesUtil.getInt(
                    "music_sort",
                    0
                )
            ), SharedPreferencesUtil.getBoolean("music_re_sort", false)
        )
        return MusicListManager.getInstance().audioList
    }

    /**
     * Wires the buttons, restores the volume icon and creates the adapter before runWhenReady, so
     * the data callbacks have an adapter to fill.
     */
    override fun onViewReady(view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        binding.closeOriginalAudioLayout.setOnClickListener(this)
        binding.openFolderLayout.visibility =
            if (VideoThemeConfig.isSelectable()) View.VISIBLE else View.GONE
        binding.openFolderLayout.setOnClickListener(this)
        // The icon shows volume off when checkNotSilenceVoice returns true, and isSilenced takes
        // the same value.
        if (MediaDataRepository.getInstance().checkNotSilenceVoice()
                .also { isSilenced = it }
        ) {
            binding.closeMusicIcon.setImageResource(R.drawable.vector_volume_off)
        } else {
            binding.closeMusicIcon.setImageResource(R.drawable.vector_volume_on)
        }
        binding.recyclerView.setHasFixedSize(true)
        val linearLayoutManager =
            CatchLayoutErrorLinearLayoutManager(activity)
        binding.recyclerView.layoutManager = linearLayoutManager
        adapter = MusicListAdapter()
        binding.recyclerView.adapter = adapter
        runWhenReady()
        // Splits the screen width minus 48dp of margins into two equal buttons. For example, a
        // 1080 px screen at density 3 loses 144 px, giving (1080 - 144) / 2 = 468 px each.
        val layoutWidth: Int =
            (ScreenUtils.getScreenWidth(requireContext()) - DensityUtils.dip2px(
                requireContext(),
                (16 * 3).toFloat()
            )) / 2
        binding.openFolderLayout.layoutParams =
            binding.openFolderLayout.layoutParams.also { it.width = layoutWidth }
        binding.closeOriginalAudioLayout.layoutParams =
            binding.closeOriginalAudioLayout.layoutParams.also { it.width = layoutWidth }
        // The original-audio button is only made visible here; when no video exists it keeps the
        // visibility set in the layout.
        if (MediaDataRepository.getInstance().checkExistVideo()) {
            binding.closeOriginalAudioLayout.visibility = View.VISIBLE
        }
        // 设置RecyclerView支持嵌套滚动
        binding.recyclerView.isNestedScrollingEnabled = true
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // Keeps the side bar's highlighted letter matching the first visible row while
            // scrolling.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 处理滚动事件
                val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
                    binding.sideBar.setLetter(adapter!!.getLetterAt(firstVisibleItemPosition))
                }
            }
        })

        // 初始化 SideBar
        binding.sideBar.setTextView(binding.dialogText)
        // scrollToPositionWithOffset with offset 0 pins the matching row to the top instead of
        // just bringing it into view.
        binding.sideBar.setOnTouchingLetterChangedListener { letter ->
            val position = adapter!!.findPositionOfLetter(letter)
            if (position != -1) {
                binding.recyclerView.scrollToPosition(position)
                val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(position, 0)
            }
        }

        // The result is handled only once the fragment is resumed; a null Uri is ignored. If
        // FileUtil cannot resolve the entity and the Uri is a content Uri, it is loaded on the IO
        // dispatcher behind a loading dialog. The event is then posted with whatever entity
        // resulted.
        pickMusicLauncher = registerForActivityResult(pickMusicContract()) { uri ->
            lifecycleScope.launchWhenResumed {
                uri ?: return@launchWhenResumed
                var mediaEntity: MediaEntity? = FileUtil.getMediaEntity(context, uri)
                if (mediaEntity == null && ContentResolver.SCHEME_CONTENT == uri.scheme) {
                    baseActivity.showLoading("")
                    withContext(Dispatchers.IO) {
                        mediaEntity = MediaFileUtils.loadMediaEntity(context, uri)
                    }
                    baseActivity.dismissLoading()
                }
                AppBus.getInstance().handler(AddMusicEvent(mediaEntity))
            }
        }
    }


    /**
     * Cancels any scan still attached, then rebuilds the side bar and list from the saved sort
     * preferences.
     */
    override fun onDataLoaded(data: Any?) {
        loadTask?.cancel()
        updateSideBar(
            MusicSortType.getMusicSortType(SharedPreferencesUtil.getInt("music_sort", 0)),
            SharedPreferencesUtil.getBoolean("music_re_sort", false)
        )
        if (binding != null) {
            binding.recyclerView.setEmptyView(binding.emptyView)
        }
    }

    /**
     * Called through EditMusicFragment.MusicInterface; it is ignored until the adapter exists.
     */
    override fun filterMusic(matchText: String) {
        this.adapter?.setSearchText(matchText)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Sends the current isSilenced value; the icon and flag change later through
            // updateVolumeIcon.
            R.id.ll_close_orginal_audio -> {
                if (isSilenced) {
                    AppBus.getInstance().handler(FlagEvent(true))
                } else {
                    AppBus.getInstance().handler(FlagEvent(false))
                }
            }

            R.id.ll_open_folder -> {
                pickMusicLauncher?.launch(Unit)
            }
        }
    }

    override fun bindAppBar(appBarLayout: AppBarLayout) {
    }

}
