/*
 * Shows one music album's track list under a collapsing banner, as a child of
 * PvMusicCenterFragment. A caller picks the album through showAlbum. The name goes into
 * AlbumViewModel.titleState, which is combined with the downloaded album and music flows to
 * resolve the album and its tracks. onViewReady connects the list holder to the parent's preview
 * player, then collects the album flow to fill the title, icon, blurred banner and list source.
 * Hiding the fragment clears the title state and resets the scroll, so the next album opens
 * expanded at the top.
 */
package com.prisario.videoeditor.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.prisario.videoeditor.adapter.MusicListInitData
import com.prisario.videoeditor.adapter.holder.PVMusicListHolder
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.LayoutRecyclerviewBannermusicBinding
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import com.prisario.videoeditor.utils.DialogFactory
import app.dimen.MusicManager
import app.dimen.TemplateText
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import photo.music.video.maker.slideshow.R
import transform.BlurTransformation
import config.ResourcePaths
import locale.LocaleUtils
import toast.ToastUtils
import kotlin.math.abs

class PvMusicTypeFragment :
    ViewBindingFragment<LayoutRecyclerviewBannermusicBinding>() {
    /**
     * Built in onViewReady; it is lateinit, so reading it earlier throws.
     */
    private lateinit var previewCallbacks: MusicPreviewCallbacks
    /**
     * Null until onViewReady creates it, so the safe calls in refreshList and onHiddenChanged do
     * nothing before then.
     */
    var musicListHolder: PVMusicListHolder? = null
        private set
    /**
     * Copied from the parent's host in onViewReady. The preview callbacks read this property each
     * time they run, not when they are created.
     */
    lateinit var listPreviewPlayerHost: MusicFragmentController
        private set

    override fun createBinding(inflater: LayoutInflater): LayoutRecyclerviewBannermusicBinding {
        return LayoutRecyclerviewBannermusicBinding.inflate(inflater)
    }

    /**
     * Scoped to the activity, so the favorite list and the selected entity come from the same
     * instance that other fragments of this activity get.
     */
    val musicDataViewModel by activityViewModels<MusicDataViewModel>()
    /**
     * Scoped to this fragment, so each instance tracks its own album title.
     */
    val albumViewModel by viewModels<AlbumViewModel>()
    /**
     * Lazy because it needs resources, which are only usable once the fragment is attached. Each
     * id from MusicManager is converted with toInt and resolved to a color, and the second list
     * wraps each color in a ColorDrawable.
     */
    val previewColors: MusicListInitData by lazy {
        val colors = MusicManager.getColorResList().map {
            ResourcesCompat.getColor(resources, it.toInt(), null)
        }
        val drawables = MusicManager.getDrawableColorResList().map {
            val color = ResourcesCompat.getColor(resources, it.toInt(), null)
            ColorDrawable(color)
        }
        MusicListInitData(colors, drawables)
    }

    class AlbumViewModel : ViewModel() {
        /**
         * An empty string means no album is chosen; onHiddenChanged writes it back.
         */
        val titleState = MutableStateFlow("")
        /**
         * Emits again whenever the title or the downloaded album list changes. "favorite" skips
         * the lookup and uses the fixed favoriteAlbum; any other title takes the first album with
         * an equal name, or null if none matches. Eager sharing with a replay of 1 gives a late
         * collector the latest result.
         */
        val albumFlow = combine(
            titleState,
            ThemeDownloadManager.musicAlbumFlow
        ) { title, data ->
            if (title != "favorite") {
                data.data.find {
                    it.name == title
                }
            } else {
                MusicBannerAdapter.favoriteAlbum
            }
        }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

        /**
         * The music flow's value is ignored and only triggers a fresh read of
         * MusicManager.getMusicMap(). Ids missing from the map are dropped: album music [a, b, c]
         * with a map holding only a and c gives [a, c]. A null album gives an empty list.
         */
        val musicFlow = combine(
            albumFlow,
            ThemeDownloadManager.musicFlow
        ) { album, _ ->
            val map = MusicManager.getMusicMap()
            album?.music?.mapNotNull { map[it] }
                ?: listOf()
        }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)
    }

    /**
     * Only redraws the play state of the rows; the list source is not replaced.
     */
    private fun refreshList() {
        musicListHolder?.notifyPlayChanged()
    }

    private fun onMusicChanged() {
        refreshList()
    }

    /**
     * Literal backslash-n sequences in info become real line breaks for display, but the copy
     * button puts the unconverted info on the clipboard.
     */
    private fun showCopyrightInfo(title: String, info: String) {
        val view = layoutInflater.inflate(R.layout.dialog_copyright_info_layout, null)
        val dialog = DialogFactory.showViewDialog(requireContext(), view)
        (view.findViewById<View>(R.id.tv_copyright_content) as TextView).text =
            info.replace("\\n", "\n")
        (view.findViewById<View>(R.id.tv_copyritht_title) as TextView).text = title
        // Dismisses first, then copies and confirms with a toast.
        view.findViewById<View>(R.id.copy).setOnClickListener {
            dialog.dismiss()
            val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Label", info)
            clipboard.setPrimaryClip(clip)
            ToastUtils.show(baseActivity, R.string.music_copyright_had_copy)

        }
        view.findViewById<View>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
        }
        // The not-focusable state is set before show() and cleared after the decor view has been
        // styled.
        DialogFactory.setNotFocusable(dialog)
        dialog.show()

        // Done after show(), so the background goes onto the decor view of the window that is
        // showing.
        dialog.window!!.decorView.setBackgroundResource(R.drawable.round_background_12)
        DialogFactory.ignoreView(dialog.window!!.decorView)
        DialogFactory.clearNotFocusable(dialog)
    }

    // Header requested before the view binding exists; applied in onViewReady.
    private var pendingHeader: Pair<String, Int>? = null

    /**
     * Writing the title first makes albumFlow resolve the new album. The banner height is the
     * margin plus dp_228: with a margin of 60 px and dp_228 resolving to 600 px, it becomes 660
     * px.
     */
    private fun applyTitleAndMargin(title: String, margin: Int) {
        albumViewModel.titleState.value = title
        binding.toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = margin
        }
        binding.flBanner.updateLayoutParams {
            height = margin + resources.getDimensionPixelSize(R.dimen.dp_228)
        }
    }

    /**
     * Before the binding exists, only the latest request is kept and applied in onViewReady.
     */
    fun showAlbum(albumName: String, margin: Int) {
        if (!hasBinding()) {
            pendingHeader = albumName to margin
        } else {
            applyTitleAndMargin(albumName, margin)
        }
    }

    override fun onViewReady(root: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onViewReady(root, inflater, savedInstanceState)
        // Cleared before it is applied, so the pending request runs only once.
        pendingHeader?.also {
            pendingHeader = null
            applyTitleAndMargin(it.first, it.second)
        }
        // The offset runs from 0 when expanded to -totalScrollRange when collapsed. The guard
        // avoids dividing by zero. With a range of 400 and an offset of -100, the ratio is 0.25
        // and the banner alpha is 0.75. For favorite, the empty view's bottom margin shrinks from
        // 400 to 0, here 300.
        binding.appBarLayout.addOnOffsetChangedListener { appBarLayout: AppBarLayout, offset: Int ->
            val totalScrollRange = appBarLayout.totalScrollRange
            if (totalScrollRange <= 0) return@addOnOffsetChangedListener
//            collapsed 0到1 展开0 折叠1
            val scrollRange = abs(offset).toFloat() / totalScrollRange
            binding.flBanner.alpha = 1f - scrollRange
            if (albumViewModel.titleState.value == "favorite") {
                binding.pvMusicListInclude.emptyContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = (totalScrollRange + offset)
                }
            }
        }
        // A safe cast, so the back action silently does nothing under any other parent.
        binding.toolbar.setNavigationOnClickListener {
            (parentFragment as? PvMusicCenterFragment)?.onBackPressedIfVisible()
        }
        // A hard cast: this fragment needs a PvMusicCenterFragment parent and throws
        // ClassCastException otherwise.
        val fragmentController = (parentFragment as PvMusicCenterFragment).listPreviewPlayerHost
        listPreviewPlayerHost = fragmentController
        previewCallbacks = MusicPreviewCallbacks(
            getSoundPlayer = {
                listPreviewPlayerHost.player
            },
            registerPreviewPlayerCallback = { listener ->
                listPreviewPlayerHost.addListener(listener)
            },
            unregisterPreviewPlayerCallback = { listener ->
                listPreviewPlayerHost.removeListener(listener)
            },
            playOrPausePreview = {
                listPreviewPlayerHost.stop()
            },
            notifyPlayUiOnly = { onMusicChanged() },
            showCopyrightDialog = { title, content ->
                showCopyrightInfo(
                    title,
                    content
                )
            },
            releaseListPreviewPlayerAfterTrim = {
                listPreviewPlayerHost.play()
            }
        )
        // The recycled view pool comes from the parent, so row views can be reused across holders
        // that receive the same pool.
        val controller =
            (parentFragment as PvMusicCenterFragment).recycledViewPool
        musicListHolder = PVMusicListHolder(
            binding.pvMusicListInclude.root,
            baseActivity,
            previewCallbacks,
            previewColors,
            controller

        )
        // Tied to the view lifecycle, so collection stops with the view. Each emission replaces
        // the title, images and list source.
        viewLifecycleOwner.lifecycleScope.launch {
            albumViewModel.albumFlow.collect { album ->
                if (album == null) {
                    // With no album, the title shows "-", the list gets an empty flow and a blank
                    // type, and both images show the error picture.
                    binding.collapsingToolbar.title =
                        "-"
                    musicListHolder!!.setMusicTypeAndFlow(
                        "",
                        flow<List<com.prisario.videoeditor.entity.MusicEntity>> { emit(listOf()) }
                    )

                    Glide.with(this@PvMusicTypeFragment)
                        .load(R.mipmap.image_error_dark_suqare)
                        .into(binding.icon)
                    Glide.with(this@PvMusicTypeFragment)
                        .load(
                            R.mipmap.image_error_dark_suqare
                        )
                        .transform(BlurTransformation(40, 2))
                        .into(binding.banner)
                    return@collect
                } else {
                    // Favorite uses a localized title and the activity model's favorite list.
                    // Other albums use the album.translate entry for the current locale and the
                    // fragment's musicFlow.
                    if (album.name == "favorite") {
                        binding.collapsingToolbar.title = this@PvMusicTypeFragment.getString(R.string.favorite)
                        musicListHolder!!.setMusicTypeAndFlow(
                            "favorite",
                            musicDataViewModel.getMusicList("favorite")
                        )
                    } else {
                        binding.collapsingToolbar.title =
                            TemplateText.pickTranslation(LocaleUtils.getCurrentLocale(), album.translate)
                        musicListHolder!!.setMusicTypeAndFlow(
                            "album",
                            albumViewModel.musicFlow
                        )
                    }

                    // Either a drawable id or a path joined to ResourcePaths.basePath; Glide's
                    // load accepts both.
                    val url = if (album.name == "favorite") {
                        R.mipmap.album_favorite
                    } else {
                        ResourcePaths.basePath + album.banner
                    }
                    Glide.with(this@PvMusicTypeFragment)
                        .load(
                            url
                        )
                        .error(R.mipmap.image_error_dark_suqare)
                        .into(binding.icon)
                    // Same source as the icon, blurred for the banner background.
                    Glide.with(this@PvMusicTypeFragment)
                        .load(
                            url
                        )
                        .error(R.mipmap.image_error_dark_suqare)
                        .transform(BlurTransformation(40, 2))
                        .into(binding.banner)
                }
            }
        }
        // Any change of the selected entity redraws the play state.
        viewLifecycleOwner.lifecycleScope.launch {
            musicDataViewModel.selectedEntityFlow.collect {
                refreshList()
            }
        }
    }

    /**
     * When hidden: pending loads are cancelled, the bar is expanded without animation and scrolled
     * to the top, and the empty title makes albumFlow stop matching the old album.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (hidden) {
            musicListHolder?.cancelLoading()
            binding.collapsingToolbar.title = ""
            binding.appBarLayout.setExpanded(true, false)
            binding.pvMusicListInclude.musicRecyclerview.scrollToPosition(0)
            albumViewModel.titleState.value = ""
        } else {
            binding.appBarLayout.setExpanded(true, false)
            val recyclerView = binding.pvMusicListInclude.musicRecyclerview

            // If the list is not laid out yet, the scroll waits for the next layout pass. The
            // listener removes itself first, so it scrolls only once.
            if (recyclerView.isLaidOut && !recyclerView.isLayoutRequested) {
                binding.pvMusicListInclude.musicRecyclerview.scrollToPosition(0)
            } else {
                recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        binding.pvMusicListInclude.musicRecyclerview.scrollToPosition(0)
                    }
                })
            }
        }
    }
}
