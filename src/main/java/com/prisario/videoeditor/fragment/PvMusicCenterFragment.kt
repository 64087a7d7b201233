/*
 * Runs the music picker screen: a tab strip and ViewPager2 of music lists (recent, local, then one
 * page per category), a horizontal album banner, and a sub-page container that hosts the search or
 * album fragment over them. Data arrives through Flows from ThemeDownloadManager and the
 * activity-scoped MusicDataViewModel, collected in the view lifecycle scope, and each change is
 * pushed to the pager adapter as a partial notify with a string payload ("play", "download_state",
 * "permission_ui"). Preview playback goes through listPreviewPlayerHost, which a nested instance
 * takes from its parent PvMusicCenterFragment so that both share one player. Picked external audio
 * comes back through an activity-result launcher registered in onAttach and ends as a CutMusicItem
 * set on the view model.
 */
package com.prisario.videoeditor.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prisario.videoeditor.adapter.MusicListInitData
import com.prisario.videoeditor.adapter.LocalPermissionRowUiMode
import com.prisario.videoeditor.adapter.holder.PVMusicListHolder
import com.prisario.videoeditor.adapter.toMediaEntity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentMusicCenterBinding
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.entity.MusicAlbum
import com.prisario.videoeditor.theme.manager.MaterialBadgeType
import com.prisario.videoeditor.theme.manager.MaterialTabBadgeHelper
import com.prisario.videoeditor.theme.manager.TabBadgeBackground
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import com.prisario.videoeditor.utils.DataStoreUtil
import com.prisario.videoeditor.utils.FileUtil
import com.prisario.videoeditor.utils.MediaFileUtils
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.view.recyclerview.StartEndItemDecoration
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import app.player2.MediaPlayerWrapper as AudioPlayer
import app.dimen.MusicManager
import app.dimen.MusicRepository
import app.permission2.AudioPermissionRequester
import photo.music.video.maker.slideshow.R
import toast.ToastUtils

class PvMusicCenterFragment : ViewBindingFragment<FragmentMusicCenterBinding>() {

    /**
     * Scoped to the activity, so selection, cut music and music lists are shared with every
     * fragment of that activity, including a nested instance of this class.
     */
    val musicDataViewModel: MusicDataViewModel by activityViewModels()

    /**
     * Lazy because it reads resources, which are only usable once the fragment is attached; the
     * first access builds the colour list and the translucent drawables once for the fragment's
     * lifetime.
     */
    val listInitData by lazy { createListInitData() }

    /**
     * Set in onViewReady; read before that, it throws because it is lateinit.
     */
    lateinit var listPreviewPlayerHost: MusicFragmentController
    private lateinit var previewCallbacks: MusicPreviewCallbacks

    private var openExtraLauncher: ActivityResultLauncher<Unit>? = null
    private var pagerAdapter: MusicPagerAdapter? = null
    /**
     * Category keys of the pages after "recent" and "local"; tab position p (p >= 2) maps to
     * tabList[p - 2], and it is also compared with each new emission to decide whether the tabs
     * must be rebuilt.
     */
    private var tabList: List<String>? = null
    private var tabLayoutMediator: TabLayoutMediator? = null
    private var tabBadgeHelper: MaterialTabBadgeHelper? = null
    private var bannerAdapter: MusicBannerAdapter? = null
    /**
     * One pool handed to the pager adapter, so the rows of the list pages can draw from the same
     * set of recycled views.
     */
    val recycledViewPool: RecyclerView.RecycledViewPool =
        RecyclerView.RecycledViewPool()
    /**
     * Read lazily by the pager adapter through a lambda, so each rebind sees the current value;
     * reset to this pending value in onDestroyView.
     */
    private var permissionUiMode = LocalPermissionRowUiMode.FIRST_VISIT_AUTO_DIALOG_PENDING
    lateinit var musicPermission: AudioPermissionRequester
    /**
     * Status-bar height from the last insets pass; used as the top margin of the search sub page
     * and passed to the album page.
     */
    private var topInset: Int = 0

    private fun createListInitData(): MusicListInitData {
        // Resolves each colour resource to an ARGB int in order, so index i of listBg matches
        // index i of MusicManager's colour list.
        val listBg = MusicManager.getColorResIds().map { colorRes ->
            ResourcesCompat.getColor(resources, colorRes, null)
        }
        val listAlphaBg = MusicManager.getAlphaColorResIds().map { colorRes ->
            ColorDrawable(ResourcesCompat.getColor(resources, colorRes, null))
        }
        return MusicListInitData(listBg, listAlphaBg)
    }

    /**
     * Disabled at first and switched on only while a sub page (search or album) is visible, so the
     * Back key closes that page before leaving the screen.
     */
    private val musicSearchBackPressedCallback =
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                closeSearch()
            }
        }

    override fun createBinding(inflater: LayoutInflater): FragmentMusicCenterBinding {
        return FragmentMusicCenterBinding.inflate(inflater)
    }

    /**
     * Changes only the stored mode; the adapter picks it up at its next bind of the permission
     * row.
     */
    fun setPermissionUiMode(mode: LocalPermissionRowUiMode) {
        permissionUiMode = mode
    }

    override fun onViewReady(view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onViewReady(view, inflater, savedInstanceState)
        tabBadgeHelper = MaterialTabBadgeHelper(
            binding.musicType,
            viewLifecycleOwner.lifecycleScope,
            TabBadgeBackground(
                R.drawable.selector_music_type,
                R.drawable.vector_music_type_reddot,
            ),
        )
        // Records the status-bar inset and returns the insets unconsumed, so child views still
        // receive them.
        binding.root.setOnApplyWindowInsetsListener { _, insets ->
            applyInsets(insets); insets
        }
        binding.toolbar.setNavigationOnClickListener {
            onNavigationClick()
        }
        // Tied to viewLifecycleOwner, so the callback is removed automatically when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            musicSearchBackPressedCallback,
        )
        binding.btnMusicSearch.setOnClickListener {
            onSearchClick()
        }
        // A nested instance reuses its parent's host so that only one player exists; a top-level
        // instance builds its own player, whose completion action shows the audio error toast and
        // clears the selection.
        listPreviewPlayerHost =
            (parentFragment as? PvMusicCenterFragment)?.listPreviewPlayerHost
                ?: MusicPreviewPlayer().apply { setCompletionAction(Runnable { onPreviewError() }) }
        previewCallbacks = MusicPreviewCallbacks(
            { providePlayer() },
            { player -> onPreviewPlayed(player) },
            { player -> onPreviewRemoved(player) },
            { clearPreview() },
            { refreshPreviewState() },
            { title, content -> showCopyrightInfo(title, content) },
            { stopPreviewFromUi() },
        )
        // Built from this fragment; requestPermissionsOnStart and the pager adapter both use this
        // same requester.
        musicPermission = AudioPermissionRequester.create(this)
        pagerAdapter =
            MusicPagerAdapter(
                baseActivity,
                musicDataViewModel,
                previewCallbacks,
                listInitData,
                recycledViewPool,
                musicPermission,
            ) { permissionUiMode }
        binding.musicTypePager.adapter = pagerAdapter
        binding.musicTypePager.registerOnPageChangeCallback(musicCenterPageChangeCallback)
        // Called after the adapter is set, so the posted refreshPermissionRow has an adapter to
        // notify.
        requestPermissionsOnStart()
        bannerAdapter = MusicBannerAdapter(baseActivity) { album -> onAlbumSelected(album) }
        binding.rvMusicAlbum.apply {
            addItemDecoration(
                StartEndItemDecoration(
                    this@PvMusicCenterFragment.resources.getDimension(R.dimen.dp_8).roundToInt(),
                    true,
                ),
            )
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = bannerAdapter
            setHasFixedSize(true)
        }
        // Each emission of the album flow replaces the banner items; collection stops when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            ThemeDownloadManager.getMusicAlbumFlow().collect { musicAlbumDataInfo ->
                bannerAdapter?.setAlbums(musicAlbumDataInfo.data)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission first cancels badge collection and clears the badges, then either
            // keeps the current tabs or rebuilds them depending on whether the category list
            // changed.
            ThemeDownloadManager.getMusicFlow().collect {
                val helper = tabBadgeHelper
                helper?.cancelCollect()
                helper?.clearBadges()
                val classifiedMusic = MusicManager.getMusicTypes()
                // Same categories: the adapter gets the type list again ("recent", "local", then
                // categories) but the mediator and the selected page are left as they are.
                if (classifiedMusic == tabList) {
                    pagerAdapter?.setTypes(arrayListOf("recent", "local").apply { addAll(classifiedMusic) })
                    // Maps a tab index to its badge key: index 3 with tabList [a, b, c] gives "b";
                    // indexes 0 and 1 (recent, local) give "".
                    tabBadgeHelper?.collectEndBadges(MaterialBadgeType.MUSIC) {
                        it
                            .takeIf { it >= 2 }
                            ?.let { nIndex -> tabList?.getOrNull(nIndex - 2) } ?: ""
                    }
                } else {
                    tabList = classifiedMusic
                    pagerAdapter?.apply {
                        setTypes(
                            arrayListOf<String>().also {
                                it.add("recent")
                                it.add("local")
                                it.addAll(MusicManager.getMusicTypes())
                            },
                        )
                    }
                    // The old mediator is detached before a new one is attached, so only one
                    // mediator drives binding.musicType at a time.
                    tabLayoutMediator?.detach()
                    // autoRefresh is false, so tab titles are produced when attach() runs and are
                    // not regenerated on later adapter changes.
                    tabLayoutMediator =
                        TabLayoutMediator(
                            binding.musicType,
                            binding.musicTypePager,
                            false,
                        ) { tab: TabLayout.Tab, position: Int ->
                            tab.text = when (position) {
                                0 -> getString(R.string.recent)
                                1 -> getString(R.string.local)
                                else ->
                                    MusicManager.getTypeTitle(tabList!![position - 2], resources)
                            }
                        }.apply { attach() }
                    binding.musicType.addOnTabSelectedListener(
                        object : TabLayout.OnTabSelectedListener {
                            override fun onTabSelected(tab: TabLayout.Tab) {
                                val position = tab.position
                                // Recent and local tabs carry no category badge.
                                if (position < 2) {
                                    return
                                }
                                val mediator = tabBadgeHelper ?: return
                                // Clears the badge only if one is shown; the category key comes
                                // from tabList, and a missing entry ends the handler without
                                // clearing.
                                if (mediator.isBadgeShown(tab)) {
                                    tabBadgeHelper
                                        ?.clearCategoryBadge(
                                            MaterialBadgeType.MUSIC,
                                            tab,
                                            tabList?.getOrNull(position - 2) ?: return,
                                        )
                                }
                            }

                            override fun onTabUnselected(tab: TabLayout.Tab) { }

                            override fun onTabReselected(tab: TabLayout.Tab) { }
                        },
                    )
                    tabBadgeHelper?.collectEndBadges(MaterialBadgeType.MUSIC) {
                        it
                            .takeIf { it >= 2 }
                            ?.let { nIndex -> tabList?.getOrNull(nIndex - 2) } ?: ""
                    }
                    // With no categories the pager starts on page 1 (local); otherwise on page 2,
                    // the first category.
                    binding.musicTypePager.setCurrentItem(
                        if (tabList!!.isEmpty()) {
                            0 + 1
                        } else {
                            2
                        },
                        false,
                    )
                    // Set for the rebuild and cleared on the tab strip's next posted message, so
                    // the flag covers only the current pass.
                    binding.musicType.suppressInitialStripScroll = true
                    binding.musicType.post { binding.musicType.suppressInitialStripScroll = false }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Every selection change, null included, triggers a "play" refresh of all pages; only
            // the top-level instance hands the entity to the shared player host.
            musicDataViewModel.selectedEntityFlow.collect { musicEntity ->
                if (isTopLevel()) {
                    listPreviewPlayerHost.addMusic(musicEntity)
                }
                notifyPlayStateChanged()
            }
        }
    }

    /** Asks for the audio permission only on the first visit, then updates the permission row. */
    private fun requestPermissionsOnStart() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Key shared with the write below; a stored true means the automatic attempt was
            // already made.
            val shown =
                SharedPreferencesUtil.getBooleanSuspend(
                    "pref_music_center_first_visit_permission_attempted",
                )
            if (shown == true) {
                // Later visits never show the automatic dialog and go straight to the normal
                // permission row.
                permissionUiMode = LocalPermissionRowUiMode.NORMAL
                notifyPermissionChanged()
                return@launch
            }
            // Stored before asking, so the automatic dialog happens at most once even if the user
            // leaves before answering.
            SharedPreferencesUtil.putBooleanSuspend(
                "pref_music_center_first_visit_permission_attempted",
                true,
            )
            if (!musicPermission.hasPermissions()) {
                // The first lambda sets the normal row; the second switches to
                // FIRST_VISIT_GRANTED_SHOW_LOADING and starts a MusicRepository refresh on the IO
                // dispatcher.
                musicPermission.checkPermissionOrDo(
                    viewLifecycleOwner.lifecycleScope,
                    {
                        permissionUiMode = LocalPermissionRowUiMode.NORMAL
                        notifyPermissionChanged()
                    },
                    {
                        permissionUiMode = LocalPermissionRowUiMode.FIRST_VISIT_GRANTED_SHOW_LOADING
                        notifyPermissionChanged()
                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                            MusicRepository.refresh()
                        }
                    },
                )
            } else {
                // Permission already held: no dialog, only the normal permission row.
                permissionUiMode = LocalPermissionRowUiMode.NORMAL
                notifyPermissionChanged()
            }
        }
    }

    /**
     * Runs from the player's completion action set in onViewReady; the null selection also
     * triggers a "play" refresh through selectedEntityFlow.
     */
    private fun onPreviewError() {
        ToastUtils.show(requireContext(), R.string.audio_error)
        musicDataViewModel.selectMusic(null)
    }

    private fun providePlayer(): AudioPlayer {
        return listPreviewPlayerHost.getPlayer()
    }

    private fun onPreviewPlayed(it: AudioPlayer.PlayerListener) {
        listPreviewPlayerHost.addListener(it)
    }

    private fun onPreviewRemoved(it: AudioPlayer.PlayerListener) {
        listPreviewPlayerHost.removeListener(it)
    }

    private fun clearPreview() {
        listPreviewPlayerHost.stop()
    }

    private fun refreshPreviewState() {
        notifyPlayStateChanged()
    }

    private fun showCopyrightInfo(title: String, content: String) {
        showCopyrightDialog(title, content)
    }

    private fun stopPreviewFromUi() {
        listPreviewPlayerHost.clear()
    }

    private fun onNavigationClick() {
        baseActivity.onBackPressed()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered in onAttach because an activity-result launcher must be registered before the
        // fragment reaches STARTED; the callback closes over this attach's context.
        openExtraLauncher =
            registerForActivityResult(PickMusicContract()) { uri ->
                onCutMusicReady(context, uri)
            }
    }

    // Turns the picked audio into a cut music item, reusing a matching local or recent entry.
    private fun onCutMusicReady(context: Context, uri: Uri?) {
        // A null uri means the picker returned nothing, so no loading UI is shown.
        if (uri == null) {
            return
        }
        // Uses the fragment lifecycle rather than the view lifecycle, because the result can
        // arrive before the view is recreated.
        lifecycleScope.launch {
            // Waits until the fragment is resumed, so the loading dialog and toasts run against an
            // active activity.
            withResumed { }
            baseActivity.showLoading("")
            val music =
                withContext(Dispatchers.IO) {
                    FileUtil.getMediaEntity(context, uri)
                        ?: if ("content" == uri.scheme) {
                            MediaFileUtils.loadMediaEntity(context, uri)
                        } else {
                            null
                        }
                }
            // Zero duration or zero size counts as unreadable audio; each exit dismisses the
            // loading shown above.
            if (music == null || music.duration.toInt() == 0) {
                ToastUtils.show(baseActivity, R.string.music_incorret)
                baseActivity.dismissLoading()
                return@launch
            }
            if (music.size.toInt() == 0) {
                ToastUtils.show(baseActivity, R.string.music_incorret)
                baseActivity.dismissLoading()
                return@launch
            }
            // Ensures originPath is set, since both the local-list match and the recent entry
            // below key on it.
            if (music.originPath == null) {
                music.originPath = music.path
            }
            // Takes one snapshot of the local list; a match by localPath selects that item instead
            // of creating a cut item.
            val localList = musicDataViewModel.getMusicList("local").take(1).first()
            val localNewIndex = localList.indexOfFirst { it.localPath == music.originPath }
            if (localNewIndex >= 0) {
                // Scrolls the local page to the row one past the match's index in the local list.
                scrollTabTo(localNewIndex + 1)
                musicDataViewModel.selectMusic(localList[localNewIndex])
                baseActivity.dismissLoading()
                return@launch
            }
            val recentList = musicDataViewModel.getMusicList("recent").first()
            // A recent entry with the same duration and title is treated as the same track: the
            // newly picked file is deleted and the recent entry's stored file is used instead.
            val musicEntityTemp = recentList.find { it.duration.toLong() == music.duration && it.name == music.title }
            val actualEntity =
                if (musicEntityTemp != null) {
                    FileUtil.deleteFile(music.originPath)
                    val restored = toMediaEntity(musicEntityTemp)
                    restored.path = File(musicEntityTemp.localPath).absolutePath
                    restored.originPath = restored.path
                    restored
                } else {
                    music
                }
            // Records the chosen file among the recent entries; originPath is not null here
            // because of the fallback set above.
            DataStoreUtil.addRecentEntry(actualEntity.originPath!!)
            val music1 =
                CutMusicItem().apply {
                    path = actualEntity.path
                    originPath = actualEntity.path
                    title = actualEntity.title
                    duration = actualEntity.duration
                    type = actualEntity.type
                    originDuration = actualEntity.duration
                    size = actualEntity.size.toLong()
                    cutStart = 0L
                    cutEnd = 0L
                    volume = 100f
                }
            musicDataViewModel.setCutMusic(music1)
            baseActivity.dismissLoading()
        }
    }

    /**
     * True when the parent is not another PvMusicCenterFragment; only that instance owns the
     * player host, so only it adds music to it or clears it.
     */
    private fun isTopLevel(): Boolean {
        return parentFragment !is PvMusicCenterFragment
    }

    /**
     * Lets a host forward Back to this fragment; without an open sub page it does nothing.
     */
    fun onBackPressedIfVisible() {
        // Closes the sub page only while it is shown.
        if (musicSearchBackPressedCallback.isEnabled) {
            closeSearch()
        }
    }

    private fun showSearch() {
        musicDataViewModel.clearSelection()
        // The search page sits below the status bar, so its container gets the recorded inset as
        // top margin.
        val lp = binding.musicSubFragment.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = topInset
        binding.musicSubFragment.layoutParams = lp
        val fm = childFragmentManager
        val searchImpl = fm.findFragmentByTag("PvMusicSearchFragment") as? PvMusicSearchFragment
        // One reordering-allowed transaction hides the album page and shows or adds search, so the
        // two sub pages never appear together.
        val ft = fm.beginTransaction().setReorderingAllowed(true)
        val albumImpl = fm.findFragmentByTag("PvMusicAlbumFragment") as? PvMusicTypeFragment
        albumImpl?.let { ft.hide(it) }
        if (searchImpl == null) {
            ft.add(R.id.music_sub_fragment, PvMusicSearchFragment(), "PvMusicSearchFragment")
        } else {
            ft.show(searchImpl)
        }
        ft.commit()
        binding.musicSubFragment.visibility = View.VISIBLE
        // Enabling the callback makes the next Back press call closeSearch.
        musicSearchBackPressedCallback.isEnabled = true
    }

    /**
     * Closes whichever sub page is open, search or album, and disables the Back callback.
     */
    fun closeSearch() {
        musicDataViewModel.clearSelection()
        val lp = binding.musicSubFragment.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = topInset
        binding.musicSubFragment.layoutParams = lp
        val fm = childFragmentManager
        val searchImpl = fm.findFragmentByTag("PvMusicSearchFragment") as? PvMusicSearchFragment
        val albumImpl = fm.findFragmentByTag("PvMusicAlbumFragment") as? PvMusicTypeFragment
        // Nothing was ever added: just hide the container, with no transaction and no page
        // refresh.
        if (searchImpl == null && albumImpl == null) {
            binding.musicSubFragment.visibility = View.GONE
            musicSearchBackPressedCallback.isEnabled = false
            return
        }
        val ft = fm.beginTransaction().setReorderingAllowed(true)
        searchImpl?.let { ft.hide(it) }
        albumImpl?.let { ft.hide(it) }
        ft.commit()
        binding.musicSubFragment.visibility = View.GONE
        musicSearchBackPressedCallback.isEnabled = false
        // After the sub page hides, the current list page is redrawn with the "download_state"
        // payload.
        notifyPageSelected()
    }

    private fun showAlbum(name: String) {
        musicDataViewModel.clearSelection()
        val lp = binding.musicSubFragment.layoutParams as ViewGroup.MarginLayoutParams
        // The album page has no status-bar offset.
        lp.topMargin = 0
        binding.musicSubFragment.layoutParams = lp

        val fm = childFragmentManager
        val albumImpl = fm.findFragmentByTag("PvMusicAlbumFragment") as? PvMusicTypeFragment
        val ft = fm.beginTransaction().setReorderingAllowed(true)
        val searchImpl = fm.findFragmentByTag("PvMusicSearchFragment") as? PvMusicSearchFragment
        searchImpl?.let { ft.hide(it) }

        // Reuses the existing album fragment or adds a new one under the tag that closeSearch and
        // showSearch look up.
        val target = albumImpl ?: PvMusicTypeFragment().also {
            ft.add(R.id.music_sub_fragment, it, "PvMusicAlbumFragment")
        }
        if (albumImpl != null) {
            ft.show(albumImpl)
        }
        // runOnCommit delays the call until the transaction has run, so a newly added fragment is
        // attached before it gets the album name and the top inset.
        ft.runOnCommit { target.showAlbum(name, topInset) }
        ft.commit()
        binding.musicSubFragment.visibility = View.VISIBLE
        musicSearchBackPressedCallback.isEnabled = true
    }

    /**
     * Moves to the local page and scrolls its list to the given row; negative rows or an adapter
     * without a local page end the call.
     */
    private fun scrollTabTo(index: Int) {
        val adapter = pagerAdapter ?: return
        if (index < 0) {
            return
        }
        val tabIndex = adapter.getLocalIndex()
        if (tabIndex < 0) {
            return
        }
        // Posted so the switch happens after the current layout pass.
        binding.musicTypePager.post { selectTabAndScroll(tabIndex, index) }
    }

    private fun selectTabAndScroll(tabIndex: Int, scrollTo: Int) {
        if (binding.musicTypePager.currentItem != tabIndex) {
            binding.musicTypePager.setCurrentItem(tabIndex, false)
        }
        // Second post: the page's view holder is only bound after the pager has settled on the new
        // item, so the lookup waits one more message.
        binding.musicTypePager.post { scrollHolderTo(tabIndex, scrollTo) }
    }

    private fun scrollHolderTo(tabIndex: Int, scrollTo: Int) {
        // ViewPager2 draws its pages with an inner RecyclerView as its first child; if any step of
        // the lookup fails, the scroll is skipped quietly.
        val recyclerView = binding.musicTypePager.getChildAt(0) as? RecyclerView ?: return
        val holder =
            recyclerView.findViewHolderForAdapterPosition(tabIndex) as? PVMusicListHolder ?: return
        val manager =
            holder.recyclerView.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager
                ?: return
        // Offset 0 puts the target row at the top of the page's list.
        manager.scrollToPositionWithOffset(scrollTo, 0)
    }

    private fun notifyPageSelected() {
        if (pagerAdapter == null) return
        val pager = binding.musicTypePager
        // Posted so currentItem reflects any page change already queued; the view check covers a
        // post that runs after the view is destroyed.
        pager.post {
            if (view != null) {
                notifyItemChangedAt(pager.currentItem)
            }
        }
    }

    private fun notifyItemChangedAt(index: Int) {
        val adapter = pagerAdapter ?: return
        // Range check keeps notifyItemChanged inside the adapter's item count, e.g. index 5 with 5
        // pages is ignored.
        if (index < 0 || index >= adapter.itemCount) {
            return
        }
        adapter.notifyItemChanged(index, "download_state")
    }

    private fun notifyPlayStateChanged() {
        val adapter = pagerAdapter ?: return
        val count = adapter.itemCount
        if (count > 0) {
            // Partial refresh of every page with the "play" payload, so list holders can update
            // play state without a full rebind.
            adapter.notifyItemRangeChanged(0, count, "play")
        }
    }

    private fun notifyPermissionChanged() {
        if (pagerAdapter == null) return
        // Posted so it runs after the adapter has been set on the pager.
        binding.musicTypePager.post { refreshPermissionRow() }
    }

    private fun refreshPermissionRow() {
        val adapter = pagerAdapter ?: return
        // Uses the adapter's local page index, falling back to position 1, where the local page
        // sits in the type list built above.
        val permissionIndex =
            adapter.getLocalIndex().takeIf { it >= 0 }
                ?: 1
        adapter.notifyItemChanged(
            permissionIndex,
            "permission_ui",
        )
    }

    override fun onDestroyView() {
        // Reset so that the next view starts in the pending mode until requestPermissionsOnStart
        // reads the stored flag.
        permissionUiMode = LocalPermissionRowUiMode.FIRST_VISIT_AUTO_DIALOG_PENDING
        if (isTopLevel()) {
            listPreviewPlayerHost.clear()
        }
        // Detaching the mediator and clearing both adapters drop their references to views that
        // are about to be destroyed.
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        tabBadgeHelper?.cancelCollect()
        // The same callback object is registered in onViewReady, so unregistering here removes it.
        binding.musicTypePager.unregisterOnPageChangeCallback(musicCenterPageChangeCallback)
        binding.musicTypePager.adapter = null
        binding.rvMusicAlbum.adapter = null
        bannerAdapter = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Clearing the selection also triggers a "play" refresh of all pages through
        // selectedEntityFlow.
        musicDataViewModel.selectMusic(null)
        if (isTopLevel()) {
            listPreviewPlayerHost.play()
        }
    }

    private fun applyInsets(insets: WindowInsets) {
        val compatInsets = WindowInsetsCompat.toWindowInsetsCompat(insets)
        val statusBars = compatInsets.getInsets(WindowInsetsCompat.Type.statusBars())
        topInset = statusBars.top
        // The spacer view takes the status-bar height, so the toolbar sits below the bar.
        binding.statusBarSpace.updateLayoutParams { height = statusBars.top }
    }

    private val musicCenterPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            // Starts at -1 so the first selection always runs; a repeat of the same position is
            // ignored.
            private var lastPage = -1

            override fun onPageSelected(position: Int) {
                if (lastPage != position) {
                    lastPage = position
                    // A page change drops the current selection and refreshes the new page with
                    // the "download_state" payload.
                    musicDataViewModel.clearSelection()
                    notifyPageSelected()
                }
            }
        }

    private fun onAlbumSelected(album: MusicAlbum) {
        showAlbum(album.name)
    }

    private fun onSearchClick() {
        showSearch()
    }

    private fun showCopyrightDialog(title: String, copyright: String) {
        val dialogView =
            layoutInflater.inflate(R.layout.dialog_copyright_info_layout, null)
        val dialog =
            com.prisario.videoeditor.utils.DialogFactory.showViewDialog(
                requireContext(),
                dialogView,
            )
        dialogView.findViewById<TextView>(R.id.tv_copyright_content).text =
            copyright.replace("\\n", "\n")
        dialogView.findViewById<TextView>(R.id.tv_copyritht_title).text = title
        dialogView.findViewById<View>(R.id.copy).setOnClickListener {
            dialog.dismiss()
            val clipboardManager =
                activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", copyright))
            ToastUtils.show(baseActivity, R.string.music_copyright_had_copy)
        }
        dialogView.findViewById<View>(R.id.cancel).setOnClickListener { dialog.dismiss() }
        // The dialog is marked not focusable before show() and cleared after its decor view is
        // styled; the rounded background is applied once the dialog is showing.
        com.prisario.videoeditor.utils.DialogFactory.setNotFocusable(dialog)
        dialog.show()
        dialog.window!!.decorView.setBackgroundResource(R.drawable.round_background_12)
        com.prisario.videoeditor.utils.DialogFactory.ignoreView(dialog.window!!.decorView)
        com.prisario.videoeditor.utils.DialogFactory.clearNotFocusable(dialog)
    }

    companion object

    /**
     * Receives FragmentUtils events through EventBus and opens the music picker; before onAttach
     * has set the launcher, the call does nothing.
     */
    @Subscribe
    fun openExtra(event: FragmentUtils) {
        openExtraLauncher?.launch(Unit)
    }
}
