/*
 * Shows a music search screen inside the music center. A text field feeds the search keyword into
 * a view model shared with the activity, and a tabbed pager shows the result lists. Preview
 * playback, the shared view pool and the close action all come from the parent
 * PvMusicCenterFragment, so this fragment must sit inside one. Selecting the local tab may start
 * an audio permission request, and pageState remembers which page to go back to. Hiding the
 * fragment resets the text, the page and pending loads; showing it again rebinds the visible lists
 * and reopens the keyboard.
 */
package com.prisario.videoeditor.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.dimen.MusicManager
import app.dimen.MusicRepository
import app.permission2.AudioPermissionRequester
import app.utils.InputMethodUtils
import toast.ToastUtils
import com.google.android.material.tabs.TabLayoutMediator
import com.prisario.videoeditor.adapter.MusicListInitData
import com.prisario.videoeditor.adapter.holder.PVMusicListHolder
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentMusicSearchBinding
import com.prisario.videoeditor.utils.DialogFactory as DialogUtils2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import photo.music.video.maker.slideshow.R

class PvMusicSearchFragment : ViewBindingFragment<FragmentMusicSearchBinding>() {
    /**
     * Scoped to the activity, so searchKeyword and selectedEntityFlow are the same instances that
     * the activity's other fragments see.
     */
    private val musicDataViewModel: MusicDataViewModel by activityViewModels()
    /**
     * Built on first access, which happens in onViewReady when the adapter is created, so
     * resources are available by then.
     */
    private val musicInitData: MusicListInitData by lazy { createMusicInitData() }
    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Null when the audio permission was held at view creation, or after the second permission
     * callback has run; the page callback then only tracks positions.
     */
    private var permissionRequester: AudioPermissionRequester? = null
    private var pagerAdapter: MusicSearchPagerAdapter? = null
    private lateinit var listPreviewPlayerHost: MusicFragmentController
    private lateinit var previewCallbacks: MusicPreviewCallbacks
    /**
     * The last page accepted as current. The first permission callback restores this page, and it
     * is reset to 0 when the fragment is hidden.
     */
    private var pageState = 0
    private val musicSearchPageChangeCallback: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            // Stops a second request when position 1 is selected again before lastPosition has
            // moved elsewhere.
            private var lastPosition = 0
            override fun onPageSelected(position: Int) {
                // The local tab asks for the audio permission; the previous page is restored through the first callback
                permissionRequester?.let {
                    if (position == 1) {
                        if (lastPosition == position) return
                        lastPosition = position
                        // Example: on the online page (pageState 2), selecting local captures 2
                        // here. If the first callback runs, the pager jumps back to 2 without
                        // animation, which re-enters this method with position 2 and takes the
                        // else branch.
                        val state = pageState
                        // Read before the request, so the repository refresh below runs only when
                        // permission was missing at this moment.
                        val hadPermission = it.hasPermissions()
                        permissionRequester?.checkPermissionOrDo(
                            viewLifecycleOwner.lifecycleScope,
                            {
                                binding.musicTypePager.setCurrentItem(state, false)
                            },
                            {
                                // Clearing the requester sends every later selection to the plain
                                // tracking branch below.
                                permissionRequester = null
                                pageState = 1
                                if (!hadPermission) {
                                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                                        MusicRepository.refresh()
                                    }
                                }
                            }
                        )
                    } else {
                        lastPosition = position
                        pageState = position
                    }
                } ?: run {
                    pageState = position
                    lastPosition = position
                }
            }
        }

    override fun createBinding(inflater: LayoutInflater): FragmentMusicSearchBinding {
        return FragmentMusicSearchBinding.inflate(inflater)
    }

    override fun onViewReady(view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onViewReady(view, inflater, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { (parentFragment as? PvMusicCenterFragment)?.closeSearch() }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The close button shows only for non-blank text. The keyword is written
                // unchanged, spaces included, on every edit.
                binding.btnMusicSearchClose.visibility = if (!s.isNullOrBlank()) View.VISIBLE else View.GONE
                musicDataViewModel.searchKeyword.value = s.toString()
            }
        })
        // Clearing the text goes through afterTextChanged, so the keyword and the button
        // visibility update too.
        binding.btnMusicSearchClose.setOnClickListener { binding.etSearch.setText("") }
        // The parent must be a PvMusicCenterFragment here; any other parent makes this cast throw
        // ClassCastException.
        listPreviewPlayerHost = (parentFragment as PvMusicCenterFragment).listPreviewPlayerHost
        // Each preview action forwards to the parent's host, except notifyPlayUiOnly, which
        // re-notifies the pager items with the play payload.
        previewCallbacks = MusicPreviewCallbacks(
            getSoundPlayer = { listPreviewPlayerHost.player },
            registerPreviewPlayerCallback = listPreviewPlayerHost::addListener,
            unregisterPreviewPlayerCallback = listPreviewPlayerHost::removeListener,
            playOrPausePreview = { listPreviewPlayerHost.stop() },
            notifyPlayUiOnly = { refreshPagerItems() },
            showCopyrightDialog = ::showCopyrightDialog,
            releaseListPreviewPlayerAfterTrim = listPreviewPlayerHost::play
        )
        val recycledViewPool = (parentFragment as PvMusicCenterFragment).recycledViewPool
        pagerAdapter = MusicSearchPagerAdapter(
            activity = baseActivity,
            dataViewModel = musicDataViewModel,
            previewCallbacks = previewCallbacks,
            initData = musicInitData,
            musicListSharedRecycledViewPool = recycledViewPool,
        )
        binding.musicTypePager.adapter = pagerAdapter
        // The requester is kept only when permission is missing, so a user who already granted it
        // never sees a request on the local tab.
        AudioPermissionRequester.create(this).let {
            permissionRequester = if (it.hasPermissions()) null else it
        }
        binding.musicTypePager.registerOnPageChangeCallback(musicSearchPageChangeCallback)
        // Detaches any mediator still held before attaching a new one, so two mediators never
        // drive the same tabs.
        tabLayoutMediator?.detach()
        // Positions 0 to 2 get the all, local and online titles; any later position is labelled
        // feature.
        TabLayoutMediator(binding.musicType, binding.musicTypePager) { tab, position ->
            tab.text = when (position) {
                0 -> getString(R.string.all)
                1 -> getString(R.string.local)
                2 -> getString(R.string.online)
                else -> getString(R.string.feature)
            }
        }.also {
            it.attach()
            tabLayoutMediator = it
        }
        // Collection runs in the view lifecycle scope, so it stops with the view. Each emission
        // re-notifies every page.
        viewLifecycleOwner.lifecycleScope.launch {
            musicDataViewModel.selectedEntityFlow.collect {
                notifyPagerItemsChanged()
            }
        }
        // Posting defers the keyboard until the field has been attached and laid out.
        binding.etSearch.post {
            InputMethodUtils.showKeyboard(
                binding.etSearch,
                baseActivity
            )
        }
    }

    override fun onDestroyView() {
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        binding.musicTypePager.unregisterOnPageChangeCallback(musicSearchPageChangeCallback)
        binding.musicTypePager.adapter = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // onHiddenChanged can arrive while no view exists, and binding is then unavailable.
        if (!hasBinding()) return
        if (hidden) {
            // Empties the keyword through the text watcher, so the next show starts from a blank
            // search.
            binding.etSearch.setText("")
            pageState = 0
            if (pagerAdapter != null && binding.musicTypePager.currentItem != 0) {
                // Jumping to page 0 fires onPageSelected(0), which also resets lastPosition.
                binding.musicTypePager.setCurrentItem(0, false)
            }
            cancelVisibleLoading()
            binding.etSearch.post { InputMethodUtils.hideKeyboard(binding.etSearch, baseActivity) }
        } else {
            forEachMusicHolder { it.rebindMusicFlow() }
            binding.etSearch.post { InputMethodUtils.showKeyboard(binding.etSearch, baseActivity) }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Maps each color resource id from MusicManager to a resolved color int, and each alpha color
     * id to a ColorDrawable, keeping list order.
     */
    private fun createMusicInitData(): MusicListInitData {
        return MusicListInitData(
            colors = MusicManager.getColorResIds().map { ResourcesCompat.getColor(resources, it.toInt(), null) },
            alphaColorDrawables = MusicManager.getAlphaColorResIds().map { ColorDrawable(ResourcesCompat.getColor(resources, it.toInt(), null)) }
        )
    }

    /**
     * The "play" payload lets the adapter rebind only part of each item. With no pages, nothing is
     * notified. Example: 4 pages gives notifyItemRangeChanged(0, 4, "play").
     */
    private fun notifyPagerItemsChanged() {
        val adapter = pagerAdapter ?: return
        val itemCount = adapter.itemCount
        if (itemCount > 0) {
            adapter.notifyItemRangeChanged(0, itemCount, "play")
        }
    }

    private fun refreshPagerItems() {
        notifyPagerItemsChanged()
    }

    private inline fun forEachMusicHolder(block: (PVMusicListHolder) -> Unit) {
        // ViewPager2 holds its pages in an internal RecyclerView as its first child. If that child
        // is not a RecyclerView, the block never runs, and only attached holders are visited.
        val recyclerView = binding.musicTypePager.getChildAt(0) as? RecyclerView ?: return
        for (i in 0 until recyclerView.childCount) {
            val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
            if (holder is PVMusicListHolder) {
                block(holder)
            }
        }
    }

    private fun cancelVisibleLoading() {
        val recyclerView = binding.musicTypePager.getChildAt(0) as? RecyclerView ?: return
        // Shrinking the cache to 0 moves cached offscreen pages out of the view cache, so only
        // attached holders remain to cancel. The size is then set back to 2.
        recyclerView.setItemViewCacheSize(0)
        forEachMusicHolder { it.cancelLoading() }
        recyclerView.setItemViewCacheSize(2)
    }

    private fun showCopyrightDialog(title: String, context: String) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_copyright_info_layout, null)
        val dialog = DialogUtils2.showViewDialog(requireContext(), dialogView)
        // Turns each literal backslash-n pair into a real line break for display only. The copy
        // button still copies the unconverted text.
        val formattedContent = context.replace("\\n", "\n")
        val descTextView: TextView = dialogView.findViewById(R.id.tv_copyright_content)
        descTextView.text = formattedContent
        val titleTextView: TextView = dialogView.findViewById(R.id.tv_copyritht_title)
        titleTextView.text = title
        val copyButton = dialogView.findViewById<View>(R.id.copy)
        copyButton.setOnClickListener { copyToClipboard(dialog, context) }
        val cancelButton = dialogView.findViewById<View>(R.id.cancel)
        cancelButton.setOnClickListener { dialog.dismiss() }
        // Focus is blocked before show and cleared once the window exists; the background is
        // applied in between, to the shown window's decor view.
        DialogUtils2.setNotFocusable(dialog)
        dialog.show()
        val window = dialog.window
        requireNotNull(window)
        window.decorView.setBackgroundResource(R.drawable.round_background_12)
        DialogUtils2.ignoreView(window.decorView)
        DialogUtils2.clearNotFocusable(dialog)
    }

    private fun copyToClipboard(dialog: AlertDialog, content: String) {
        // Copies the text exactly as passed in, escape sequences intact, as a plain-text clip
        // labelled Label.
        dialog.dismiss()
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", content)
        clipboard.setPrimaryClip(clip)
        ToastUtils.show(baseActivity, R.string.music_copyright_had_copy)
    }
}
