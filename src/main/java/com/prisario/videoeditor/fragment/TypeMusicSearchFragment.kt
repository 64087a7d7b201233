/*
 * Shows music entries from MusicManager in a list, filters them by search text, and lets the user
 * download a track or pick an already downloaded one. loadData fills in each entry's duration and
 * size off the local file, and onDataLoaded hands the list to SearchAdapter. SearchAdapter
 * rebuilds its display list in a coroutine whenever the source list or the match text changes.
 * Each MusicHolder row listens for download events on its entry's path and animates a progress
 * view. On click, a row either posts an AddMusicEvent for a local file or starts a download. Rows
 * reach back to the adapter only through a SearchCallbackProxy, which gives them the match text, a
 * coroutine scope and a way to refresh every row's download state.
 */
package com.prisario.videoeditor.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.prisario.videoeditor.Event.AddMusicEvent
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.CopyRightEvent
import com.prisario.videoeditor.adapter.ItemMusicEmptyHolder
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentMusicBinding
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.model.download.DownloadProgressView
import com.prisario.videoeditor.utils.AndroidUtil2
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.highlightText
import app.util2.Logger
import app.util2.StringUtils
import app.util2.StringUtils2
import download.DownloadListener
import download.DownloadObservers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.dimen.MusicManager
import musicdownload.DownloadManager
import photo.music.video.maker.slideshow.R
import com.prisario.videoeditor.utils.FileUtil
import common.NetworkUtils
import toast.ToastUtils
import java.io.File
import java.util.ArrayList
import java.util.Locale

/**
 * Receives search text through filterMusic, from the MusicInterface contract.
 */
class TypeMusicSearchFragment : ViewBindingFragment<FragmentMusicBinding>(), EditMusicFragment.MusicInterface {
    private var adapter: SearchAdapter? = null
    override fun onViewReady(root: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        binding!!.emptyText.setText(R.string.search_not_found)
        binding!!.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            // Inside apply, the bare adapter is the RecyclerView's own property, so this line sets
            // the list's adapter and, through also, keeps the same instance in the fragment's
            // field.
            adapter = SearchAdapter().also { this@TypeMusicSearchFragment.adapter = it }
        }
        runWhenReady()
    }

    override fun onDataLoaded(data: Any?) {
        // The list arrives untyped and is cast unchecked; a null list becomes an empty list inside
        // setMusicList.
        adapter!!.setMusicList(data as List<MusicEntity>?)
        // loadData clears emptyView before loading and it is set again only here, once data has
        // arrived.
        binding?.apply { recyclerView.emptyView = emptyView }
    }

    override fun filterMusic(matchText: String) {
        val adapter = this.adapter
        if (adapter != null) {
            // Setting matchText only rebuilds the display list when the text actually changes.
            adapter.matchText = matchText
        } else {
            // The adapter is created with the view; apply the text once started
            lifecycleScope.launch {
                // Waits until the lifecycle is at least STARTED; by then onViewReady has run and
                // created the adapter, which the !! relies on.
                withStarted { this@TypeMusicSearchFragment.adapter!!.matchText = matchText }
            }
        }
    }

    override fun bindAppBar(appBarLayout: AppBarLayout) {}

    override fun createBinding(inflater: LayoutInflater): FragmentMusicBinding {
        return FragmentMusicBinding.inflate(inflater)
    }

    /**
     * Only entries whose localPath names an existing file get a duration and size; other entries
     * keep their values as they came.
     */
    override fun loadData(): List<MusicEntity> {
        binding?.recyclerView?.emptyView = null
        val data = MusicManager.getAllMusic()
        for (musicEntity in data) {
            val filePath = musicEntity.localPath
            if (filePath != null) {
                val file = File(filePath)
                if (file.exists()) {
                    var duration = SharedPreferencesUtil.getMusicDuration(filePath)
                    // A cached duration of 0 is treated as not cached, so a file measured as 0 ms
                    // is measured again on every load.
                    if (duration == 0L) {
                        duration = AndroidUtil2.getAudioDuration(filePath)
                        SharedPreferencesUtil.putMusicDuration(filePath, duration)
                    }
                    musicEntity.duration = duration.toInt()
                    musicEntity.size = file.length()
                }
            }
        }
        return data
    }

    /**
     * Row view for one MusicEntity. It is also a DownloadListener, and each event handler ignores
     * any tag other than the bound entry's path.
     */
    class MusicHolder(itemView: View, val proxy: SearchCallbackProxy) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener, DownloadListener {
        private val iconDownLoad: DownloadProgressView
        private val iconCopyRight: ImageView
        private val tvName: TextView
        private val tvDuration: TextView
        /**
         * Set by bind; the click and download handlers dereference it with !!, so they expect bind
         * to have run first.
         */
        private var entity: MusicEntity? = null
        /**
         * Created lazily by startProgressAnimation and reused for every later progress step, so
         * each new step replaces the previous animation.
         */
        private var downloadAnim: ValueAnimator? = null
        override fun onClick(v: View) {
            if (v.id == R.id.iv_copy_right) {
                if (StringUtils.isEmpty(entity!!.copyRight)) return
                AppBus.getInstance().post(CopyRightEvent(entity!!.name, entity!!.copyRight))
                return
            }
            // Ignore clicks while the download progress animation is running
            if (downloadAnim != null) {
                if (downloadAnim!!.isRunning) return
            }
            // A file that exists but whose size is still 0 is not selected here; it falls through
            // to the download-state check below.
            if (FileUtil.exists(entity!!.localPath) && entity!!.size != 0L) {
                // 设置为音乐
                val entity = MusicEntity()
                // The posted entry takes its path and size from the local file, not from the
                // entry's remote path.
                val musicFile = File(this.entity!!.localPath)
                entity.id = this.entity!!.id
                entity.name = this.entity!!.name
                entity.path = musicFile.absolutePath
                entity.typeName = this.entity!!.typeName
                entity.size = musicFile.length()
                entity.duration = this.entity!!.duration
                AppBus.getInstance().post(
                    AddMusicEvent(
                        entity.toMediaEntity()
                    )
                )
                return
            }
            val status = DownloadManager.getDownloadState(entity!!.path, entity!!.localPath)
            // States 1 and 2 mean a download is already pending or running
            if (status != 1 && status != 2) {
                // Example: state 0 always continues to a download, while state 3 with size 0
                // downloads again; any other state with a known size returns here.
                if (status != 0 && entity!!.size != 0L) return
                if (!NetworkUtils.isNetworkAvailable(MyApplication.app)) {
                    ToastUtils.show(MyApplication.app, R.string.network_request_exception, 500)
                    return
                }
                // Sets the pending state before the download begins, so the row shows it
                // immediately.
                iconDownLoad.setState(1)
                DownloadManager.download(
                    entity!!.path, entity!!.localPath,
                    true,
                    object : DownloadListener {
                        override fun onProgress(tag: String, current: Long, total: Long) {
                            this@MusicHolder.onProgress(tag, current, total)
                        }

                        override fun onStart(tag: String) {
                            this@MusicHolder.onStart(tag)
                        }

                        override fun onFinish(tag: String, error: Int) {
                            this@MusicHolder.onFinish(tag, error)
                        }
                    })
            }
        }

        /**
         * size is stored as a String, and the media type comes from the entry's typeName through
         * MusicManager.
         */
        private fun MusicEntity.toMediaEntity(): MediaEntity {
            val mediaEntity = MediaEntity()
            mediaEntity.id = id.toInt()
            mediaEntity.path = path
            mediaEntity.title = name
            mediaEntity.duration = duration.toLong()
            mediaEntity.size = size.toString()
            mediaEntity.type = MusicManager.getMediaType(typeName)
            return mediaEntity
        }

        /**
         * Builds the animator without starting it; onProgress and onFinish later replace its range
         * with fractions from 0 to 1.
         */
        private fun startProgressAnimation() {
            downloadAnim = ValueAnimator.ofFloat(0f, 100f)
            downloadAnim!!.duration = 1000
            downloadAnim!!.interpolator = LinearInterpolator()
            downloadAnim!!.addUpdateListener { animation -> updateProgress(animation) }
        }

        private fun updateProgress(animation: ValueAnimator) {
            Logger.info("MusicHolder", "onAnimationUpdate:" + animation.animatedValue)
            val progress = animation.animatedValue as Float
            iconDownLoad.setProgress(progress)
        }

        /**
         * Highlights occurrences of the current match text in the name, using the activity theme
         * color.
         */
        fun bind(entity: MusicEntity) {
            this.entity = entity
            tvName.text = entity.name.highlightText(
                proxy.matchText,
                ResourcesCompat.getColor(tvName.resources, R.color.activity_theme, null)
            )
            tvDuration.text = StringUtils2.formatDuration(entity.duration.toLong())
            iconCopyRight.setVisibility(View.GONE)
            if (entity.copyRight != null) {
                iconCopyRight.setVisibility(View.VISIBLE)
            }
            // Download visibility and state are set on every bind, so a recycled row never keeps
            // the previous entry's state.
            refreshState()
        }

        /**
         * Called from bind and again for each "state" payload; both times it registers this holder
         * for the entry's path.
         */
        fun refreshState() {
            val state = DownloadManager.getDownloadState(entity!!.path, entity!!.localPath)
            iconDownLoad.setState(state)
            DownloadObservers.addListener(entity!!.path, this)
            // State 3: downloaded, so show the duration instead of the progress
            if (state == 3) {
                iconDownLoad.visibility = View.GONE
                tvDuration.visibility = View.VISIBLE
                val localPath = entity!!.localPath
                // Measures the duration off the main thread only when none is cached, then caches
                // it, updates the entry and shows it on the main thread.
                if (SharedPreferencesUtil.getMusicDuration(localPath) == 0L) {
                    proxy.scope.launch(Dispatchers.IO) {
                        val duration = AndroidUtil2.getAudioDuration(entity!!.localPath)
                        SharedPreferencesUtil.putMusicDuration(entity!!.localPath, duration)
                        Logger.info("MusicHolder", ":$duration")
                        entity!!.duration = duration.toInt()
                        withContext(Dispatchers.Main) {
                            tvDuration.setText(
                                StringUtils2.formatDuration(
                                    duration
                                )
                            )
                        }
                    }
                }
                // Fills in a missing size from the downloaded file so that a later click can
                // select it instead of downloading it again.
                if (entity!!.size == 0L) {
                    val file = File(entity!!.localPath)
                    if (file.exists()) {
                        entity!!.size = file.length()
                    }
                }
            } else {
                iconDownLoad.visibility = View.VISIBLE
                tvDuration.visibility = View.GONE
            }
        }

        override fun onProgress(tag: String, current: Long, total: Long) {
            if (entity!!.path == null || entity!!.path != tag) return
            iconDownLoad.setState(2)
            if (downloadAnim == null) startProgressAnimation()
            val start = iconDownLoad.getProgress()
            // Example: 300 of 1200 bytes gives end = 0.25.
            val end = current.toFloat() / total
            Logger.info(
                "MusicHolder",
                "start" + start + ",current:" + end + ",downloadAnim.getDuration():" + downloadAnim!!.duration
            )
            // Cancels any running step so the new one starts from the progress currently drawn.
            downloadAnim!!.cancel()
            // Below half-way each step takes 1000 ms; after that each takes 100 ms, so the bar
            // catches up near the end.
            if (iconDownLoad.getProgress() < 0.5f) {
                downloadAnim!!.duration = 1000
            } else {
                downloadAnim!!.duration = 100
            }
            downloadAnim!!.setFloatValues(iconDownLoad.getProgress(), end)
            downloadAnim!!.start()
        }

        /**
         * Resets the drawn progress to 0 and makes a fresh animator for the new download.
         */
        override fun onStart(tag: String) {
            if (entity!!.path == null || entity!!.path != tag) return
            iconDownLoad.setState(2)
            iconDownLoad.setProgress(0f)
            startProgressAnimation()
        }

        /**
         * On a matching tag, ends in state 3 when error is 0 and state 0 otherwise, and refreshes
         * every row through the proxy.
         */
        override fun onFinish(tag: String, error: Int) {
            Logger.info("MusicHolder", "onDownloadEnd,,,")
            if (entity!!.path == null || entity!!.path != tag) return
            if (downloadAnim == null) startProgressAnimation()
            // If the bar is below half-way it first animates to full over 1000 ms and applies the
            // final state when that animation ends; otherwise it applies the state at once.
            if (iconDownLoad.getProgress() < 0.5f) {
                downloadAnim!!.duration = 1000
                downloadAnim!!.setFloatValues(iconDownLoad.getProgress(), 1f)
                downloadAnim!!.start()
                downloadAnim!!.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        // Refreshes all rows with the "state" payload, so each row re-reads its
                        // state from DownloadManager.
                        proxy.notifyStateChanged()
                        if (error == 0) {
                            iconDownLoad.setState(3)
                        } else {
                            iconDownLoad.setState(0)
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            } else {
                proxy.notifyStateChanged()
                if (error == 0) {
                    iconDownLoad.setState(3)
                } else {
                    iconDownLoad.setState(0)
                }
            }
        }

        init {
            iconDownLoad = itemView.findViewById(R.id.download_progress)
            tvName = itemView.findViewById(R.id.tv_music_name)
            tvDuration = itemView.findViewById(R.id.tv_music_duration)
            iconCopyRight = itemView.findViewById(R.id.iv_copy_right)
            itemView.setOnClickListener(this)
            iconCopyRight.setOnClickListener(this)
        }
    }

    /**
     * Lets the nested MusicHolder use the adapter's match text, the fragment's lifecycleScope and
     * the row refresh without referring to the inner adapter class.
     */
    abstract class SearchCallbackProxy {
        abstract val matchText: String
        abstract val scope: CoroutineScope
        abstract fun notifyStateChanged()
    }

    /**
     * Keeps the full source list apart from the filtered displayList that is actually shown.
     */
    private inner class SearchAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var musicList: List<MusicEntity> = emptyList()
        /**
         * Holds MusicEntity items, or, when nothing matches, the shared empty marker followed by
         * the default items.
         */
        val displayList: MutableList<Any> = ArrayList()
        private val inflater: LayoutInflater
        /**
         * The last refresh coroutine; each new refresh waits for it to cancel and finish.
         */
        private var job: Job? = null
        /**
         * Example: changing "" to "ab" rebuilds the list, and setting "ab" again does nothing.
         */
        var matchText: String = ""
            set(value) {
                if (field != value) {
                    field = value
                    refreshDisplayList()
                }
            }
        private val proxy: SearchCallbackProxy = object : SearchCallbackProxy() {
            override fun notifyStateChanged() {
                this@SearchAdapter.notifyStateChanged()
            }

            override val matchText: String
                get() = this@SearchAdapter.matchText

            override val scope: CoroutineScope
                get() = lifecycleScope
        }

        fun refreshDisplayList() {
            val currentJob = job
            // The new job cancels the previous one and joins it before filtering, so an older
            // result cannot be applied after a newer one.
            job = lifecycleScope.launch(Dispatchers.Default) {
                currentJob?.cancelAndJoin()
                val tempList: MutableList<Any> = ArrayList()
                // Matching lowercases both sides with the default locale, so "ra" matches "Rain";
                // an empty text keeps every entry.
                if (TextUtils.isEmpty(matchText)) {
                    tempList.addAll(musicList)
                } else {
                    for (musicEntity in musicList) {
                        if (!StringUtils.isEmpty(musicEntity.name) &&
                            (musicEntity.name.lowercase(Locale.getDefault()))
                                .contains(
                                    matchText.lowercase(
                                        Locale.getDefault()
                                    ), ignoreCase = false
                                )
                        ) {
                            tempList.add(musicEntity)
                        }
                    }
                }
                // Example: with no match for "xyz", the list becomes the empty marker followed by
                // MusicManager's default items.
                if (tempList.isEmpty()) {
                    tempList.add(ItemMusicEmptyHolder.getEmptyEntity())
                    tempList.addAll(MusicManager.getDefaultItems())
                }
                // displayList is changed only on the main thread, right before the adapter is
                // notified.
                withContext(Dispatchers.Main) {
                    displayList.clear()
                    displayList.addAll(tempList)
                    this@SearchAdapter.notifyDataSetChanged()
                }
            }
        }

        fun notifyStateChanged() {
            // The "state" payload routes to the payload overload of onBindViewHolder, so rows only
            // refresh their download state instead of being fully rebound.
            notifyItemRangeChanged(0, itemCount, "state")
        }

        fun setMusicList(musicList: List<MusicEntity>?) {
            this.musicList = musicList ?: emptyList()
            refreshDisplayList()
        }

        override fun getItemCount(): Int {
            return displayList.size
        }

        override fun getItemViewType(position: Int): Int {
            // Compares by identity with the shared empty marker; type 2 inflates the empty layout,
            // and everything else is a MusicHolder.
            return if (displayList[position] === ItemMusicEmptyHolder.getEmptyEntity()) 2 else 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == 2) {
                return ItemMusicEmptyHolder(
                    inflater.inflate(
                        R.layout.item_search_empty, parent, false
                    )
                )
            }
            return MusicHolder(inflater.inflate(R.layout.item_music, parent, false), proxy)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is MusicHolder) {
                holder.bind(displayList[position] as MusicEntity)
            }
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder, position: Int,
            payloads: MutableList<Any>
        ) {
            // Without a payload this falls back to a full bind; with any payload, music rows only
            // re-read their download state.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
                return
            }
            if (holder is MusicHolder) {
                holder.refreshState()
            }
        }

        init {
            // Taken from baseActivity when the adapter is built in onViewReady.
            inflater = baseActivity.layoutInflater
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments; its list comes from loadData.
         */
        fun newInstance(): TypeMusicSearchFragment {
            val fragment = TypeMusicSearchFragment()
            return fragment
        }
    }
}
